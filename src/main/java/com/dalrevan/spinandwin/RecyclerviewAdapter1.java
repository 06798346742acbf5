/*
 * Binds a list of UserInfo records to rows of the user_info layout, showing each user's name and
 * coin total. onCreateViewHolder inflates a row and builds a MyHolder, which applies the Ubuntu_M
 * font to both text views. onBindViewHolder fills those views from the record at the row's
 * position. The list is held by reference, so getItemCount follows its current size.
 */
package com.dalrevan.spinandwin;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RecyclerviewAdapter1 extends RecyclerView.Adapter<RecyclerviewAdapter1.MyHolder> {

    List<UserInfo> listdata;

    /**
     * This field is static, so the latest constructor call replaces it for every adapter instance.
     * MyHolder loads its font through this field rather than the context passed to it.
     */
    private static Context ctx ;

    public RecyclerviewAdapter1(Context ctx, List<UserInfo> listdata) {
        this.listdata = listdata;
        RecyclerviewAdapter1.ctx = ctx;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches rows itself.
        View listItem= layoutInflater.inflate(R.layout.user_info, parent, false);
        MyHolder holder = new MyHolder(listItem,ctx,listdata);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        UserInfo myListData = listdata.get(position);
        String username = myListData.getUserName();
        // The coin total is converted with String.valueOf, so 1250 shows as "1250" with no
        // grouping.
        String usercoins = String.valueOf(myListData.getCoinsEarned());

        holder.username.setText(username);
        holder.usercoins.setText(usercoins);
    }



    @Override
    public int getItemCount() {
        return listdata.size();
    }


    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView username,usercoins;
        Context ct;
        List<UserInfo> list;

        public MyHolder(View itemView,Context c,List <UserInfo> l) {
            super(itemView);

            ct = c;
            list = l;
            itemView.setOnClickListener(this);

            // The font asset is read once per created holder, not on every bind.
            Typeface type = Typeface.createFromAsset(ctx.getAssets(),"fonts/Ubuntu_M.ttf");

            username = itemView.findViewById(R.id.username);
            usercoins = itemView.findViewById(R.id.usercoins);

            username.setTypeface(type);
            usercoins.setTypeface(type);
        }

        /**
         * Rows register this listener, but clicking a row does nothing.
         */
        @Override
        public void onClick(View v) {
        }
    }

}
