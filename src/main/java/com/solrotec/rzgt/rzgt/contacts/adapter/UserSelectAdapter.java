/*
 * Lets the user tick people in a list and turns the ticked entries into result objects. The
 * constructor's filter list names people to pre-select, matched against each user's name or
 * account id when a row is bound. A listener tied to the row's position writes checkbox changes
 * into each UserList's selected flag. The three getters scan the whole list for that flag. One
 * returns the UserList objects, and the other two wrap them in IsSeclectedPerSon with different id
 * and name fields.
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
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.bean.UserList;

import java.util.ArrayList;
import java.util.List;

import yjlc.utils.CommonUtils;

public class UserSelectAdapter extends BaseAdapter {

    private Context context;
    private List<UserList> users = null;
    private UserSelectHolder currentHolder;
    /**
     * May be null or empty. Either way nothing is pre-selected, and rows show the items' own
     * flags.
     */
    private List<String> filterNames;

    public UserSelectAdapter(Context context, List<String> filterNames) {
        this.context = context;
        this.filterNames = filterNames;//接口携带参数，用于已选人员过滤
    }

    /**
     * Call only after setUsers with a non-null list. Each selected user gets a person id built
     * around the user name: a user named zhang becomes CN=zhang/OU=ExampleUnit/O=ExampleOrg. No
     * person name is set here.
     */
    public ArrayList<IsSeclectedPerSon> getSelectedPersons(){
        ArrayList<IsSeclectedPerSon> isSeclectedPerSonList = new ArrayList<>();
        for (int i=0;i<users.size();i++){
            UserList userList = users.get(i);
            if (userList.isSelected()){
                IsSeclectedPerSon isSeclectedPerSon = new IsSeclectedPerSon();
                isSeclectedPerSon.setSelected(true);
                String webId = "CN="+userList.getUserName()+"/OU=ExampleUnit/O=ExampleOrg";
                isSeclectedPerSon.setPersonId(webId);
                CommonUtils.log("选择人："+userList.getUserName());
                isSeclectedPerSonList.add(isSeclectedPerSon);
            }
        }
        return  isSeclectedPerSonList;
    }

    public void setUsers(List<UserList> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Returns the selected UserList objects themselves, in list order. setUsers must have been
     * called first.
     */
    public ArrayList<UserList> getSelectedUsers(){
        ArrayList<UserList> userResult = new ArrayList<>();
        for (int i=0;i<users.size();i++){
            UserList userList = users.get(i);
            if (userList.isSelected()){
                userResult.add(userList);
            }
        }
        return  userResult;
    }

    public ArrayList<IsSeclectedPerSon> getSelectedPersonsWithIds(){
        ArrayList<IsSeclectedPerSon> isSeclectedPerSonList = new ArrayList<>();
        for (int i=0;i<users.size();i++){
            UserList userList = users.get(i);
            if (userList.isSelected()){
                IsSeclectedPerSon isSeclectedPerSon = new IsSeclectedPerSon();
                isSeclectedPerSon.setSelected(true);
                // In this variant the person id is the plain user name, and the person name field
                // gets the value of getOaUserId.
                String webId = userList.getUserName();
                isSeclectedPerSon.setPersonId(webId);
                String caUserId = userList.getOaUserId();
                isSeclectedPerSon.setPersonName(caUserId);
                isSeclectedPerSonList.add(isSeclectedPerSon);
            }
        }
        return  isSeclectedPerSonList;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        if(users != null){
            return users.get(location);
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
            // A fresh row is inflated on every call, so the listener added after bind is the only
            // one on its checkbox. bind's setChecked runs before that listener exists, so it is
            // not written back.
            mem_view = View.inflate(context, R.layout.adapter_choose_people, null);
        } catch (Exception e) {
            return convertView;
        }
        try {
            currentHolder = new UserSelectHolder(mem_view);
            mem_view.setTag(currentHolder);
            currentHolder.bind(position);
            currentHolder.checkBox.setOnCheckedChangeListener(new SelectChangeListener(position));
        } catch (Exception e) {
        }
        return mem_view;
    }

    class SelectChangeListener implements CompoundButton.OnCheckedChangeListener{
        int position;

        SelectChangeListener(int position){
            this.position=position;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Stores the change on the item, so it outlasts the row view and is what the getters
            // read.
            users.get(position).setSelected(isChecked);
        }

    }

    private class UserSelectHolder{
        CheckBox checkBox;
        TextView nameText;

        public UserSelectHolder(View rootView) {
            bindViews(rootView);
        }

        private void bindViews(View rootView) {

            nameText = (TextView) rootView.findViewById(R.id.user_name);
            checkBox = (CheckBox) rootView.findViewById(R.id.is_checked);
        }

        public void bind(int position){

            UserList user = users.get(position);
            nameText.setText(user.getUserName());

            // A non-empty filter checks matching rows; other rows follow the item's own flag. A match
            // also marks the item selected, so the getters return it even if the box is never touched.
            if (filterNames!=null&&filterNames.size()>0){//接口携带参数，通过参数过滤
                // Example: when the filter holds a001, a user whose account id is a001 is checked
                // and flagged, even if its stored flag was false.
                if (filterNames.contains(user.getUserName())||
                        filterNames.contains(user.getAccountId())){
                    user.setSelected(true);
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(user.isSelected());
                }
            }else{
                if(user.isSelected()){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
        }
    }

}
