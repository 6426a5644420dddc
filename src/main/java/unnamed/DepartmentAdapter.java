/*
 * Lists departments as single-line text rows: each row is inflated from the department item layout
 * with the adapter's context, and its holder writes the entry's text into one TextView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.response.DepartmentResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class DepartmentAdapter extends BaseRecyclerAdapter<DepartmentResponse.ContentBean> {
    private Context context;

    public DepartmentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached; the RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_department, parent, false);
        return new DepartmentViewHolder(layout);
    }

    class DepartmentViewHolder extends BaseViewHolder<DepartmentResponse.ContentBean> {
        private TextView textView;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.department_item);
        }

        /**
         * Sets the text on every call, so a recycled row always shows the department it is now
         * bound to.
         */
        @Override
        public void setData(DepartmentResponse.ContentBean department) {
            textView.setText(department.getText());
        }
    }
}
