/*
 * Shows a tree of CommonTreeEntity nodes as indented rows. The nodes are stored flat in the
 * adapter's data list, and each row's left padding grows with its node's level. setData hides the
 * name of any non-root node whose parent is collapsed, and gives root and child-bearing nodes a
 * different style from childless ones. Clicking a non-leaf node flips its expand flag through
 * toggleExpand and redraws the list. A collapse also clears the flag of every descendant. Clicking
 * a leaf goes to the OnLeafClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.entity.CommonTreeEntity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class ChannelTreeAdapter extends BaseRecyclerAdapter<CommonTreeEntity> {
    /**
     * Used as raw pixels in setPadding, unlike PADDING_DP, which is converted from dp; a node at
     * level 2 gets an 80 px left indent.
     */
    private static final int INDENT_PER_LEVEL=40;//每级缩进宽度
    private static final int PARENT_TEXT_SIZE=17;//父节点字体大小(sp)
    private static final int LEAF_TEXT_SIZE=14;//叶子(题目)字体大小(sp)
    private static final int PADDING_DP=8;//padding(dp)
    private Context context;
    //点击事件监听
    public interface OnLeafClickListener{
        void onLeafClick(String name, String channelID, String leafDescription);
    }
    /**
     * Called without a null check when a leaf is clicked, so a listener must be supplied.
     */
    private OnLeafClickListener listener;

    public ChannelTreeAdapter(Context context, OnLeafClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.channel_tree_item, parent, false);

        return new ChannelViewHolder(view);
    }

    /**
     * 绑定VIewHolder
     */
    class ChannelViewHolder extends BaseViewHolder<CommonTreeEntity> {
        private TextView channelNameView;

        public ChannelViewHolder(View view) {
            super(view);
            channelNameView = view.findViewById(R.id.channelNameView);
        }

        @Override
        public void setData( final CommonTreeEntity entity) {
            channelNameView.setText(entity.getChannelName());
            //父节点收起时隐藏
            if(entity.isRoot()||entity.getParent().isExpand()){
                channelNameView.setVisibility(View.VISIBLE);
            }else {
                channelNameView.setVisibility(View.GONE);
            }

            // Non-root nodes need a non-null children list here. This styling test counts
            // children, while the click handler tests isLeaf().
            if (entity.isRoot()||entity.getChildren().size()>0){
                //父节点样式设置
                channelNameView.setBackgroundResource(entity.isRoot() ? R.drawable.channel_item_bg_root : R.drawable.channel_item_bg_sub);
                channelNameView.setTextColor(context.getResources().getColor(R.color.leafColor));
                channelNameView.setTextSize(PARENT_TEXT_SIZE);
            }else{
                //题目样式设置
                channelNameView.setTextSize(LEAF_TEXT_SIZE);
                channelNameView.setBackgroundResource(R.drawable.channel_item_bg_sub);
                channelNameView.setTextColor(context.getResources().getColor(R.color.leaf_namecolor));
            }
            channelNameView.setPadding(
                    entity.getLevel() * INDENT_PER_LEVEL,//左缩进
                    DensityUtil.dip2px(context,PADDING_DP),//上边距
                    DensityUtil.dip2px(context,PADDING_DP),//右边距
                    DensityUtil.dip2px(context,PADDING_DP)//下边距
            );

            //点击事件
            channelNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!entity.isLeaf()) {
                        //父节点：展开/收起
                        toggleExpand(entity);
                        // A toggle changes the visibility of many rows, not only this one, so
                        // every row is rebound.
                        notifyDataSetChanged();
                    } else {
                        //子节点：回调外部处理
                        listener.onLeafClick(entity.getChannelName(), entity.getId(), entity.getLeafDescription());
                    }

                }
            });

            

        }

        private void toggleExpand(CommonTreeEntity entity) {
            // The node is found with indexOf, so the entity must be in the data list; a result of
            // -1 would make get throw.
            int i = findPosition(entity);
            CommonTreeEntity node=getDataList().get(i);
            node.setExpand(!entity.isExpand());

            // Only a collapse cascades; expanding shows the direct children and leaves deeper
            // nodes collapsed.
            if (!node.isExpand() && node.getChildren()!=null && node.getChildren().size() > 0){
                collapseChildren(node);
            }
        }

        private int findPosition(CommonTreeEntity entity) {
            return getDataList().indexOf(entity);
        }
        //递归折叠子节点
        private void collapseChildren(CommonTreeEntity entity) {
            // Depth-first; every descendant must also be in the data list for its lookup to
            // succeed.
            for (CommonTreeEntity child : entity.getChildren()) {
                int i = findPosition(child);
                CommonTreeEntity node=getDataList().get(i);
                node.setExpand(false);

                if (node.getChildren() != null && node.getChildren().size()>0){
                    collapseChildren(node);
                }
            }
        }
    }
}
