/*
 * Shows a list of organisation roles in a dialog. Choosing a role stores its org code, org name
 * and role name in CacheManager, posts an "updateSelectrole" TXNativeEvent on the default
 * EventBus, and closes the dialog. The constructor prepares the layout and list, and showDialog
 * fills a new adapter from the role list before showing it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.http.response.OrgRoleListResponse;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import android.support.annotation.NonNull;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.chinamobile.qt.R;

public class OrgRoleDialog extends Dialog {
	private Context context;
	private ArrayList<OrgRoleListResponse.ContentBean> roles;
	private EasyRecyclerView recyclerView;
	private OrgRoleAdapter adapter;

	public OrgRoleDialog(Context context, int themeResId, ArrayList<OrgRoleListResponse.ContentBean> roles) {
		super(context, themeResId);
		this.context = context;
		this.roles = roles;

		setContentView(R.layout.org_role_list);
		setCanceledOnTouchOutside(true);
		recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
		// A linear layout manager is set here, before showDialog attaches the adapter.
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
	}

	public void showDialog() {
		// A new adapter is made on each call, so calling showDialog again reloads the roles
		// without adding them twice.
		adapter = new OrgRoleAdapter(context);
		adapter.addAll(roles);
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The cache is written before the event is posted, so subscribers that read it on
				// updateSelectrole see the new choice. Null fields are stored as empty strings.
				CacheManager.getInstance(context).put("orgCode", nullToEmpty(adapter.getAllData().get(position).getOrgCode()));
				CacheManager.getInstance(context).put("org_name", nullToEmpty(adapter.getAllData().get(position).getOrgName()));
				CacheManager.getInstance(context).put("org_role_name", nullToEmpty(adapter.getAllData().get(position).getRoleName()));
				EventBus.getDefault().post(new TXNativeEvent("updateSelectrole"));
				close();
			}
		});
		recyclerView.setAdapter(adapter);

		show();
	}

	@NonNull
    private String nullToEmpty(String s) {
		// Turning null into "" keeps the cached org values from ever being null.
		return s == null ? "" : s;
    }

	public void close() {
		dismiss();
	}

}
