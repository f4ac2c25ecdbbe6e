// Stand-in for the MediaTek SmartDevice SDK (not served by any registry): the packages whose notifications are not forwarded, kept for the life of the process.
package com.mtk.app.notification;

import java.util.HashSet;
import java.util.Set;

public class IgnoreList {

    private static final IgnoreList INSTANCE = new IgnoreList();

    private final Set<String> ignored = new HashSet<>();

    public static IgnoreList getInstance() {
        return INSTANCE;
    }

    public synchronized void saveIgnoreList(HashSet<String> packages) {
        ignored.clear();
        ignored.addAll(packages);
    }

    public synchronized HashSet<String> getIgnoreList() {
        return new HashSet<>(ignored);
    }
}
