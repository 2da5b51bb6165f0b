/*
 * Shows a list of CardShowOp entries as rows of text, with each entry's title as its label.
 * Tapping the row layout passes that entry's URL to AppApplication.CustomProtocol. Each new view
 * is inflated from cardoperation_item, and its TextView and LinearLayout are cached in a
 * ViewHolder tag so recycled rows skip the lookups.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.CardShowOp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class CardOperationAdapter extends BaseAdapter {
    private Context context = null;
    private int position = 0;
    private List<CardShowOp> CardOpList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();

    public CardOperationAdapter(Context context, List<CardShowOp> cardOpList) {
        this.context = context;
        this.CardOpList = cardOpList;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    @Override
    public int getCount() {
        return CardOpList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row index, not the CardShowOp at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardShowOp card = CardOpList.get(position);
        this.position = position;
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        //convertView为null的时候初始化convertView。
        if (convertView == null ) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cardoperation_item, parent,false);
            holder.tvCardOp = convertView.findViewById(R.id.tvcardoperation);
            holder.layoutDesc = convertView.findViewById(R.id.layoutCardOpItem);
            convertView.setTag(holder);
        }else {
            //Tag取出holder
            holder=(ViewHolder) convertView.getTag();
        }

        holder.tvCardOp.setText(card.getTitle());

        // Set on every bind so a recycled row opens the URL of the entry it now shows, not the one
        // it held before.
        holder.layoutDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppApplication.CustomProtocol(context, card.getUrl(),"", null);
            }
        });

        return convertView;
    }

    private class ViewHolder {
            public TextView tvCardOp;
            public LinearLayout layoutDesc;

            private View mConvertView;
            public View getConvertView() {
                return mConvertView;
            }
        }

}
