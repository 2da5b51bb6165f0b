package com.zaldavia.lyt.http.entity;

/**
 * Event types for EventMessage. Appending new constants keeps the ordinals of existing ones.
 */
public enum EventEnum {

    MainFragmentIndex, // 首页通知跳转到的fragment
    HeaderPath, //设置头像
    NickName,//设置昵称
    PlayVideo, //全局播放视频
    PlayOver,//播放完成
    CardNewsItem,//卡片新闻 滑动到item
    CardNews,// 卡片新闻状态
    PlayPause,//全局暂停播放
    Playing,//全局播放中
    ShareCard,//分享卡片
    ThumbChanged,//个人中心封面更改
    F1Visible,//广场列表显示隐藏监听事件
    UpdateMenus,//更新导航菜单
    LoginSuccess,//登录成功
    Logout,//退出登录
    ConfigUpdate,
}
