/*
 * A RecyclerView adapter whose layout and binding depend on a type string fixed at construction.
 * The value "qunzu" inflates group rows and fills in the group name; any other value inflates the
 * liked-post row layout. The view holder is an inner class that reads the same type to decide
 * which child views to look up, so the type must be non-null and must stay the same between
 * creating and binding holders. setData appends entries to the backing list, and getItemCount
 * reports its size.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.personal.bean.PersonalQuZuBean;

import java.util.List;

public class GeRen_qunzuAdapter extends RecyclerView.Adapter {
    private List<PersonalQuZuBean.ListBean> mList;
    private Context context;
    /**
     * Selects both the layout and the bindings; equals is called on it, so a null value would
     * throw a NullPointerException.
     */
    private String type;
    /**
     * Holds only the most recently inflated view; each onCreateViewHolder call overwrites it
     * before wrapping it in a new holder.
     */
    private  View inflate;

    public GeRen_qunzuAdapter(Context context, List<PersonalQuZuBean.ListBean> mList,String type) {
        this.context=context;
        this.mList=mList;
        this.type=type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (type.equals("qunzu")){
             inflate = inflater.inflate(R.layout.item_my_qunzu, null, false);
        }else{
            inflate = inflater.inflate(R.layout.item_my_dianzan, null, false);
        }
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder= (MyViewHolder) holder;
        // Only the "qunzu" type writes text here, taking the group name of the entry at this
        // position.
        if (type.equals("qunzu")){
            String name = mList.get(position).getName();
            myHolder.mTv_qun_name_content.setText(name);
        }else if (type.equals("dianzan")){

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Non-static so it can read the adapter's type; it fills a different set of fields for each
     * type, and the fields belonging to the other layout stay null.
     */
    class MyViewHolder extends  RecyclerView.ViewHolder{
        private  TextView mTv_qun_name_content;
        private TextView mTv_dongtai_content;
        private TextView mTv_dongtai;
        private TextView mTv_time;
        private TextView mTv_photo;

        private ImageView mIv_head;
        private ImageView mIv_heads;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            if (type.equals("qunzu")){
                mTv_qun_name_content = itemView.findViewById(R.id.tv_qun_name_content);
                mIv_head = itemView.findViewById(R.id.iv_head);
            }else {
                mIv_heads = itemView.findViewById(R.id.iv_head);
                mTv_dongtai = itemView.findViewById(R.id.tv_name);
                mTv_dongtai_content = itemView.findViewById(R.id.tv_information);
                mTv_time = itemView.findViewById(R.id.tv_local);
                mTv_photo = itemView.findViewById(R.id.iv_photo);
            }
        }
    }
    /**
     * Appends the given entries after the existing ones rather than replacing them, so passing the
     * same page twice lists it twice.
     */
    public void setData(List<PersonalQuZuBean.ListBean> ListBeanList){
        mList.addAll(ListBeanList);
    }
}
