/*
 * Binds a list of integralDate order records to rows showing an icon, name, creation time, order
 * number and state. The list is set through setIntegralDate and read on each getView, and a null
 * list gives zero rows. Only records with state 2 get a clickable button, which reports the row
 * position to the DelCardListener given in the constructor. All other states show a failed status
 * and a disabled button.
 */
package com.example.copytencenlol.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.user.integralDate;
import com.example.copytencenlol.view.DelCardListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class integraAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private DelCardListener delCardListener;
    private List<integralDate> integralDate;
    public void setIntegralDate(List<integralDate> integralDate) {
        this.integralDate = integralDate;
    }

    public integraAdapter(Context mContext, DelCardListener delCardListener) {
        this.mContext = mContext;
        this.delCardListener=delCardListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        return integralDate==null?0:integralDate.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself. getItemId uses the position as the id.
        return integralDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int  position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder=new ViewHolder();
            // Inflated without a parent; its views are then cached in the tag for recycled rows.
            convertView = inflater.inflate(R.layout.integral_activity, null);
            viewHolder.Icon = (ImageView) convertView.findViewById(R.id.Icon);
            viewHolder.AD_Name = (TextView) convertView.findViewById(R.id.AD_Name);
            viewHolder.CreateTime = (TextView) convertView.findViewById(R.id.CreateTime);
            viewHolder.OrderID = (TextView) convertView.findViewById(R.id.OrderID);
            viewHolder.State = (TextView) convertView.findViewById(R.id.State);
            viewHolder.textpassword = (Button) convertView.findViewById(R.id.textpassword);
            convertView.setTag(viewHolder);
        }else {
        viewHolder=(ViewHolder)convertView.getTag();
        }
        final integralDate in=integralDate.get(position);
        // The icon is decoded as RGB_565 and cropped to 200x180.
        Picasso.with(mContext).load(in.getIcon()).config(Bitmap.Config.RGB_565).resize(200, 180).centerCrop().into(viewHolder.Icon);
        viewHolder.AD_Name.setText(in.getAD_Name());
        viewHolder.CreateTime.setText(in.getCreateTime());
        viewHolder.OrderID.setText("订单号：" + in.getOrderID());
        // 仅成功的订单可点击按钮
        if (in.getState()==2){
            viewHolder.textpassword.setBackgroundResource(R.drawable.shape_textinte);
            viewHolder.State.setText("订单状态:成功");
            // Setting a listener also makes the button clickable again, undoing the disabling that
            // a recycled failed row applied.
            viewHolder.textpassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time, so the callback gets
                    // this row's index.
                    delCardListener.delItemCard(v,position);
                }
            });
        }else {
            viewHolder.State.setText("订单状态:失败");
            viewHolder.textpassword.setBackgroundResource(R.drawable.shape_textinte1);
            // Clearing the listener and the clickable flag stops a recycled success row's callback
            // from firing on a failed row.
            viewHolder.textpassword.setOnClickListener(null);
            viewHolder.textpassword.setFocusable(false);
            viewHolder.textpassword.setClickable(false);
        }
        return convertView;
    }
    class ViewHolder{
        ImageView Icon;
        TextView AD_Name, CreateTime,OrderID,State;
        Button textpassword;
    }
}
