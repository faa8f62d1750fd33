package com.solrotec.rzgt.rzgt.contacts.Activity;

import com.solrotec.rzgt.bean.UserList;

import java.util.Comparator;

/**
 * Orders UserList entries by first letter, with "@" and "#" checked before the plain string
 * comparison.
 */
public class UserListComparator implements Comparator {

    public int compareUsers(UserList user1, UserList user2) {
        // Returns 0 when both letters are equal. Otherwise returns -1 when user1 has "@" or user2
        // has "#", and 1 when user1 has "#" or user2 has
        // "@". Otherwise it compares the letters, the first check winning. For example, ("A", "#")
        // gives -1 and ("#", "B") gives 1.
        if (user1.getFirstLetter().equals(user2.getFirstLetter())) {
            return 0;
        }
        if (!user1.getFirstLetter().equals("@") && !user2.getFirstLetter().equals("#")) {
            if (!user1.getFirstLetter().equals("#") && !user2.getFirstLetter().equals("@")) {
                return user1.getFirstLetter().compareTo(user2.getFirstLetter());
            } else {
                return 1;
            }
        } else {
            return -1;
        }


    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUsers((UserList) lhs, (UserList) rhs);
    }
}
