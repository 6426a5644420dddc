/*
 * Adapts the list given at construction to a ListView: the count and the items come straight from
 * it, and a row's id is its position. getView reuses a recycled row view or inflates
 * item_meeting_participant, then fills in the name and mobile texts. The list is held and not
 * copied, so a caller that changes it must call notifyDataSetChanged for the view to follow.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.SelectYsxUser;

import java.util.ArrayList;

/**
 * The chosen meeting participants of ParticipantsNumActivity: one row per user, name and mobile
 * number. The list given is shown as it is (not copied).
 */
public class UserListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<SelectYsxUser> users;

    public UserListAdapter(Activity activity, ArrayList<SelectYsxUser> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public SelectYsxUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when users are removed and are not stable across
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the ListView adds the row view itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_meeting_participant, parent, false);
        }
        // findViewById runs on every call, because no view holder caches the text views.
        SelectYsxUser user = getItem(position);
        ((TextView) view.findViewById(R.id.participant_name)).setText(user.getUserName());
        ((TextView) view.findViewById(R.id.participant_mobile)).setText(user.getUserMobile());
        return view;
    }
}
