/*
 * Lists point rules, each row showing a rule name and its description. The adapter binds rows
 * itself in onBindViewHolder, reading entries by position from getDataList.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.entity.NewPointRulesEntity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class PointRulesAdapter extends BaseRecyclerAdapter<NewPointRulesEntity> {

    private Context context;

    public PointRulesAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and root so the item layout's own layout parameters
        // apply, without attaching the view.
        return new PointRulesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_point_rule_item, parent, false));
    }

    class PointRulesHolder extends BaseViewHolder<NewPointRulesEntity> {
        TextView nameText;
        TextView descText;

        public PointRulesHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_item_point_rule_name);
            descText = (TextView) view.findViewById(R.id.tv_item_point_rule_description);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null name or description is shown as an empty string, clearing text left by a recycled
        // row.
        String ruleName = getDataList().get(position).getRulesName();
        String ruleDesc = getDataList().get(position).getRulesDes();

        ((PointRulesHolder)holder).nameText.setText(ruleName == null ? "" : ruleName);
        ((PointRulesHolder)holder).descText.setText(ruleDesc == null ? "" : ruleDesc);
    }

    @Override
    public int getItemCount() {
        // The count is the size of the data list, the same list that onBindViewHolder indexes.
        return getDataList().size();
    }
}
