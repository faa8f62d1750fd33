/*
 * Shows a checkable list of names and records which entries are selected by writing each
 * checkbox's state back into its ListData. getView inflates a new row every time and binds the
 * name and stored selection. Only then does it attach a listener tied to that row's position, so
 * the setChecked done while binding is not written back. getSelectedAccountIds later scans the
 * whole list and collects the account ids of the flagged entries.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ListData;

import java.util.ArrayList;
import java.util.List;

public class ListDataSelectAdapter extends BaseAdapter {

    private Context context;
    private List<ListData> items = null;
    /**
     * Replaced on each getView call, so it refers only to the holder of the last row built.
     */
    private ListDataSelectHolder currentHolder;

    public ListDataSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Call only after setItems has supplied a non-null list. Ids come back in list order, one per
     * selected entry. For example, a list with entries 0 and 2 selected yields their two account
     * ids in that order.
     */
    public List<String> getSelectedAccountIds(){
        List<String> accountIds = new ArrayList<>();
        for (int i=0;i<items.size();i++){
            ListData data = items.get(i);
            if (data.isselected()){
                accountIds.add(data.getAccountId());
            }
        }
        return  accountIds;
    }

    public void setItems(List<ListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        if(items != null){
            return items.get(location);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View mem_view;

        try {
            // No convertView reuse. Each call builds a fresh row and holder, so no listener from
            // an earlier position can remain on the checkbox.
            mem_view = View.inflate(context, R.layout.adapter_choose_people, null);
        } catch (Exception e) {
            return convertView;
        }
        try {
            currentHolder = new ListDataSelectHolder(mem_view);
            mem_view.setTag(currentHolder);
            currentHolder.bind(position);
            currentHolder.checkBox.setOnCheckedChangeListener(new ListDataSelectListener(position));
        } catch (Exception e) {
        }
        return mem_view;
    }

    class ListDataSelectListener implements CompoundButton.OnCheckedChangeListener{
        int position;

        ListDataSelectListener(int position){
            this.position=position;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Writes to the list item, not the view, so the choice survives the row scrolling away
            // and being rebuilt.
            items.get(position).setIsselected(isChecked);
        }

    }

    private class ListDataSelectHolder{
        CheckBox checkBox;
        TextView nameText;

        public ListDataSelectHolder(View rootView) {
            bindViews(rootView);
        }

        private void bindViews(View rootView) {

            nameText = (TextView) rootView.findViewById(R.id.user_name);
            checkBox = (CheckBox) rootView.findViewById(R.id.is_checked);
        }

        public void bind(int position){

            // The name and the check state are bound here.
            ListData user = items.get(position);
            nameText.setText(user.getUserName());
            checkBox.setChecked(user.isselected());
        }
    }

}
