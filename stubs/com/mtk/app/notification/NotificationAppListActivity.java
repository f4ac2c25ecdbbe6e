// Stand-in for the MediaTek SmartDevice SDK (not served by any registry): lists the launchable apps; unticking one adds it to the IgnoreList.
package com.mtk.app.notification;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotificationAppListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        List<String> packages = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            if (!packages.contains(app.activityInfo.packageName)) {
                packages.add(app.activityInfo.packageName);
                labels.add(app.loadLabel(pm));
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        HashSet<String> ignored = IgnoreList.getInstance().getIgnoreList();
        for (int i = 0; i < packages.size(); i++) {
            list.setItemChecked(i, !ignored.contains(packages.get(i)));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            HashSet<String> now = IgnoreList.getInstance().getIgnoreList();
            if (list.isItemChecked(position)) {
                now.remove(packages.get(position));
            } else {
                now.add(packages.get(position));
            }
            IgnoreList.getInstance().saveIgnoreList(now);
        });
        setContentView(list);
    }
}
