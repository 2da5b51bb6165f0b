/*
 * Shows the detail screen for one card whose id comes from the "cid" intent extra. onCreate sets
 * up the views and the list adapter, then InitData sends a signed HTTPS GET for that card. The
 * response handler fills the header image, two quick-action slots, the main button and the
 * operation list. The adapter and the activity share cardOpList, so the handler clears and refills
 * that list in place and then notifies the adapter. Pull gestures are switched off, so a reload
 * only happens when onRefresh calls InitData again.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CardOperationAdapter;
import com.zaldavia.lyt.bean.CardShowEntity;
import com.zaldavia.lyt.bean.CardShowOp;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CardShowActivity extends BaseActivity implements XListView.IXListViewListener {
    private ImageView backbutton;
    /**
     * One HTTP client serves every request from this screen; InitData adds the Authorization
     * header to it before each call.
     */
    private FinalHttp fh = new FinalHttp();
    ImageView cardimage;
    Context context;
    LinearLayout layoutquick1,layoutquick2;
    TextView tvquick1_1,tvquick1_2,tvquick2_1,tvquick2_2;
    Button btnmain;
    /**
     * Stays empty when the intent has no "cid" extra, and then the request URL ends in "/card/"
     * with no id.
     */
    private String cId="";
    /**
     * The adapter holds this same list object, so it must be changed in place (clear and add) and
     * never replaced.
     */
    List<CardShowOp> cardOpList = new ArrayList<CardShowOp>();
    CardOperationAdapter adapter;
    private XListView CardOperationView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardshow);
        // The SSL socket factory has to be set before InitData sends the first HTTPS request.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        context = this;
        Intent intent=getIntent();
        if(intent.hasExtra("cid")){
            cId=intent.getStringExtra("cid");
        }
        // View lookup must come before InitData, because the response callback writes to these
        // views and to the adapter.
        FindViewById();
        InitData();
    }

    private void FindViewById() {
        backbutton=findViewById(R.id.backbtn);
        backbutton.setOnClickListener(v -> {
            finish();
        });
        cardimage=findViewById(R.id.cardimage);
        layoutquick1 =findViewById(R.id.layoutquick1);
        layoutquick2 =findViewById(R.id.layoutquick2);
        tvquick1_1=findViewById(R.id.tvquick1_1);
        tvquick1_2=findViewById(R.id.tvquick1_2);
        tvquick2_1=findViewById(R.id.tvquick2_1);
        tvquick2_2=findViewById(R.id.tvquick2_2);
        btnmain=findViewById(R.id.btnmain);

        adapter = new CardOperationAdapter(this, cardOpList);
        CardOperationView = (XListView) findViewById(R.id.CardOpListView);
        CardOperationView.setDividerHeight(0);
        CardOperationView.setXListViewListener(this);
        CardOperationView.setPullLoadEnable(false);// 不需要无限滚动
        CardOperationView.setPullRefreshEnable(false);
        CardOperationView.setAdapter(adapter);
    }

    private void InitData(){
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting puts token, timestamp and nonce into a fixed lexicographic order before they are
        // signed, whatever order they were added in. Only the timestamp and the signature go out
        // as query parameters.
        Collections.sort(paramNames);
        String url="https://api.service.example/app/srv/card/"+cId;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The response can arrive after the user has left the screen. Glide.with on a
                // destroyed activity throws, and the views would be stale, so the handler returns
                // early.
                if (CardShowActivity.this.isFinishing() || CardShowActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    JSONObject datajson = new JSONObject(t.toString());
                    if (datajson.has("data")) {
                        // "data.row" holds a JSON object written as a string, so it is read with
                        // getString and then parsed a second time.
                        String rows = datajson.getJSONObject("data").getString("row");
                        JSONObject rowsJson=new JSONObject(rows);
                        CardShowEntity cs=new CardShowEntity();
                        cs.setId(Integer.parseInt(rowsJson.getString("id")));
                        cs.setImage(rowsJson.getString("image"));
                        cs.setName(rowsJson.getString("name"));
                        cs.setThumb(rowsJson.getString("thumb"));
                        cs.setTheme_color(rowsJson.getString("theme_color"));
                        // theme_color is stored without a leading '#', so "FF6600" becomes
                        // "#FF6600". That colour is then used for the quick titles and for the
                        // main button's text and border.
                        int strokeColor = Color.parseColor("#"+cs.getTheme_color());
                        List<CardShowOp> TempCardList=GsonParse.ParseCardShowOpTempList(rowsJson.getString("op"));
                        // Glide loads the bitmap asynchronously, and this custom target swaps in a
                        // rounded copy once the bitmap arrives.
                        Glide.with(context)
                                .asBitmap()
                                .load(cs.getImage())
                                .into(new BitmapImageViewTarget(cardimage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        // The radius is in bitmap pixels, so how rounded the
                                        // corners look depends on the size of the loaded image.
                                        circularBitmapDrawable.setCornerRadius(10.0f);
                                        cardimage.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                        // Marks whether quick slot 1 is taken. The first "quick" entry goes into
                        // slot 1 and every later one overwrites slot 2, so with three quick
                        // entries slot 2 shows the third.
                        boolean flag=false;
                        // Clearing first means a refresh replaces the old operations instead of
                        // adding duplicates.
                        cardOpList.clear();
                        for(int i=0;i<TempCardList.size();i++) {
                            CardShowOp so=TempCardList.get(i);
                            // Entries whose btn_type is not "lists", "quick" or "main" are
                            // skipped.
                            if (so.getBtn_type().equals("lists")) {
                                cardOpList.add(so);
                            }
                            else if(so.getBtn_type().equals("quick")){
                                if(flag==false){
                                    tvquick1_1.setText(so.getDesc());
                                    tvquick1_2.setText(so.getTitle());
                                    tvquick1_2.setTextColor(strokeColor);
                                    // Each lambda captures its own so from that loop pass, so each
                                    // slot opens the URL of the entry it shows.
                                    layoutquick1.setOnClickListener(v ->{
                                        AppApplication.CustomProtocol(context,so.getUrl(),"",null);
                                    });
                                    flag=true;
                                }
                                else{
                                    tvquick2_1.setText(so.getDesc());
                                    tvquick2_2.setText(so.getTitle());
                                    tvquick2_2.setTextColor(strokeColor);
                                    layoutquick2.setOnClickListener(v ->{
                                        AppApplication.CustomProtocol(context,so.getUrl(),"",null);
                                    });
                                }
                            }
                            else if(so.getBtn_type().equals("main")){
                                // Both values are raw pixels: a 2px border and a 15px corner
                                // radius.
                                int strokeWidth = 2;
                                int roundRadius = 15;
                                GradientDrawable gd = new GradientDrawable();
                                gd.setCornerRadius(roundRadius);
                                gd.setStroke(strokeWidth, strokeColor);
                                btnmain.setBackground(gd);
                                btnmain.setText(so.getTitle());
                                btnmain.setTextColor(strokeColor);
                                btnmain.setOnClickListener(v -> {
                                    AppApplication.CustomProtocol(context,so.getUrl(),"",null);
                                });
                            }
                        }
                        // The adapter is notified once, after the loop, and by then the list holds
                        // only the "lists" entries.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // When parsing fails, the error is only logged and the views keep whatever
                    // they showed before.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure nothing changes on screen apart from what the superclass does.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Fetches the card again; the success handler clears the old list before refilling it.
        InitData();
    }

    /**
     * The card request returns every operation at once and load-more is switched off, so there is
     * nothing to page.
     */
    @Override
    public void onLoadMore() {

    }
}
