/*
 * Lists organization roles as one text line per entry, joining the org name and the role name with
 * a space. The adapter's onBindViewHolder does the binding from getDataList, rather than the
 * holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.response.OrgRoleListResponse;
import android.support.annotation.NonNull;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class OrgRoleAdapter extends BaseRecyclerAdapter<OrgRoleListResponse.ContentBean> {

    private Context context;

    public OrgRoleAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgRoleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_org_role_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Null parts become empty strings, so a null org name with role "Admin" shows " Admin".
        String name = nullToEmpty(getDataList().get(position).getOrgName()) + " " + nullToEmpty(getDataList().get(position).getRoleName());
        ((OrgRoleHolder)holder).nameText.setText(nullToEmpty(name));
    }

    @NonNull
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        // The item count comes straight from getDataList, matching the indices read in
        // onBindViewHolder.
        return getDataList().size();
    }

    class OrgRoleHolder extends BaseViewHolder<OrgRoleListResponse.ContentBean> {
        LinearLayout container;
        TextView nameText;

        public OrgRoleHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            nameText = (TextView) view.findViewById(R.id.tv_org_role_item_name);
        }
    }
}
