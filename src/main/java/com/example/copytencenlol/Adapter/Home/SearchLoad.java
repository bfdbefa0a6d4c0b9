/*
 * Shows saved search names as rows, each with a delete icon. Tapping the icon removes that name
 * from an xUtils SQLite database and reloads the list from it. The constructor opens the database
 * and setEntity supplies the first list. Each delete replaces that list with a fresh findAll
 * result before the rows refresh.
 */
package com.example.copytencenlol.Adapter.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.Home.SearchEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class SearchLoad extends BaseAdapter {
    List<SearchEntity> entity;
    private Context context;
    private final LayoutInflater inflater;
    private final DbUtils dbUtils;

    public SearchLoad(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Opens or creates the database file of this name at version 1; this one DbUtils instance
        // serves every delete and reload triggered from the rows.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
    }

    public void setEntity(List<SearchEntity> entity) {
        this.entity = entity;
    }

    @Override
    public int getCount() {
        // setEntity has to run before the adapter is attached, since a null list here throws.
        return entity.size();
    }

    @Override
    public Object getItem(int position) {
        return entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = inflater.inflate(R.layout.item_cose_search, null);
            hoder.tv_c = (TextView) convertView.findViewById(R.id.tv_c);
            hoder.img_c = (ImageView) convertView.findViewById(R.id.img_c);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final SearchEntity en = entity.get(position);
        hoder.tv_c.setText(en.getSename());
        // A new listener is set on each bind, so a recycled row deletes the name it now shows,
        // which it captures through en.
        hoder.img_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The delete matches by name, so every stored row with the same Sename goes at
                    // once; two saved copies of one search both disappear.
                    dbUtils.delete(SearchEntity.class, WhereBuilder.b("Sename", "=", en.getSename()));
                    if (entity != null) {
                        // This clears the list that was passed to setEntity before the reload
                        // replaces it.
                        entity.clear();
                    }
                    // The reload replaces the list, so the adapter then shows exactly what remains
                    // in the table.
                    entity = dbUtils.findAll(SearchEntity.class);
                    if (entity != null && entity.size() > 0) {
                        notifyData();
                    }
                    // This call runs in every case, so a non-empty reload refreshes twice and an
                    // empty one once.
                    notifyData();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
        return convertView;
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    class ViewHoder {
        TextView tv_c;
        ImageView img_c;
    }
}
