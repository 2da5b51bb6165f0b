/*
 * Binds CardEntity items to rows that each hold one image. Each bind loads the card's thumbnail
 * through Glide as a bitmap and replaces it with a rounded-corner drawable. It also attaches a
 * click listener that picks a target link from the card's rec_ed flag and hands it to
 * AppApplication.CustomProtocol. Views are inflated only when no recycled view is offered, and the
 * ImageView is cached in a ViewHolder tag.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.CardEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class CardListAdapter extends BaseAdapter {
    private Context context = null;
    private int position = 0;
    private List<CardEntity> CardList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();

    public CardListAdapter(Context context, List<CardEntity> cardList) {
        this.context = context;
        this.CardList = cardList;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    @Override
    public int getCount() {
        return CardList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row index itself, not the CardEntity at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardEntity card = CardList.get(position);
        this.position = position;
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        //convertView为null的时候初始化convertView。
        if (convertView == null ) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cardlist_item_bigimage, parent,false);
            holder.cardImage = convertView.findViewById(R.id.cardimage);
            convertView.setTag(holder);
        }else {
            //Tag取出holder
            holder=(ViewHolder) convertView.getTag();
        }

        // holder is reassigned above, so the anonymous Glide target cannot capture it; this final
        // copy gives the callback the holder of the row being bound.
        final ViewHolder holder1 = holder;
        Glide.with(this.context)
            .asBitmap()
            .load(card.getThumb())
            .into(new BitmapImageViewTarget(holder.cardImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    // super first shows the plain bitmap. The next lines replace it with a rounded
                    // drawable built from the same bitmap, with a corner radius of 10 pixels.
                    super.setResource(resource);
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(10);
                    holder1.cardImage.setImageDrawable(circularBitmapDrawable);
                }
            });

        // Re-set on every bind so a recycled image opens the card now shown and not the earlier
        // one.
        holder.cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";
                // When rec_ed is 1, the link is an in-app detail link that carries the card id, so
                // an id of 42 gives a link ending in cid=42. When rec_ed is 0, the card's own
                // rec_url is used. Any other value leaves url empty, and that empty string is
                // passed on.
                if(card.getRec_ed() == 1){
                    url = "langyanews://card.srv/detail/?cid=" + card.getId();
                }else if(card.getRec_ed() == 0){
                    url = card.getRec_url();
                }
                AppApplication.CustomProtocol(context, url, "", null);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public ImageView cardImage;
        private Button btnDelete;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }
}
