/*
 * Builds the second competition page: it opens the shared xUtils-demo.db database, makes sure the
 * DBDateFormatTitle table exists, attaches a ComAdapter to the list and logs the uid of every
 * stored title row. The adapter is given no data here, and the stored rows go only to the log.
 */
package com.example.copytencenlol.FragmentAll.CompetitionFragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.copytencenlol.Adapter.ComAdapter;
import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.SaiShiEntity.DBDateFormatTitle;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ComFragementtwo extends Fragment {

    private View view;
    private DbUtils dbUtils;
    ComAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comfragmenttwo, container, false);

        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        // Same name and version as MypostlistAdapter's config, so both see the same tables.
        dbUtils = DbUtils.create(config);

        try {
            dbUtils.createTableIfNotExist(DBDateFormatTitle.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            adapter = new ComAdapter(getContext());
            ((ListView) view.findViewById(R.id.list_com)).setAdapter(adapter);
            List<DBDateFormatTitle> dbTitile = dbUtils.findAll(DBDateFormatTitle.class);
            // Null and empty results are both skipped, so the loop only runs over stored rows.
            if (dbTitile != null && dbTitile.size() > 0) {

                for (int i = 0; i < dbTitile.size(); i++) {
                    Log.i("sfgsaad", "" + dbTitile.get(i).getUid());
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return view;
    }
}
