/*
 * Lists conference members, showing each member's name and user type and a round avatar that Glide
 * loads from the member's avatar value, with a default image shown until it arrives.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.standard.view.ui.CircleImageView;
import com.http.response.MemberInfoResponse;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class MemberInfoAdapter extends BaseRecyclerAdapter<MemberInfoResponse.ContentBean.DataBean> {

    private Context context;

    public MemberInfoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_confenerce_member, parent, false);
        return new MemberInfoHolder(v);
    }

    class MemberInfoHolder extends BaseViewHolder<MemberInfoResponse.ContentBean.DataBean> {
        private TextView userNameText;
        private TextView userTypeText;
        private CircleImageView avatarImage;

        public MemberInfoHolder(View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.txt_user_name);
            userTypeText = itemView.findViewById(R.id.txt_user_type);
            // Despite its txt prefix, this id is cast to a CircleImageView, so the layout must
            // declare that view type under it.
            avatarImage = itemView.findViewById(R.id.txt_avatar);
        }

        @Override
        public void setData(MemberInfoResponse.ContentBean.DataBean info) {
            userNameText.setText(info.getUserName());
            userTypeText.setText(info.getUserType());
            // Glide loads asynchronously and shows default_img until the request finishes; binding
            // the same view again replaces that view's earlier request.
            Glide.with(context).load(info.getAvatar()).placeholder(R.drawable.default_img).into(avatarImage);
        }
    }
}
