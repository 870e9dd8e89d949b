/*
 * Reacts to gallery selection changes for GravidaFragment. It marks the chosen day in the
 * GalleryAdapter and shows tvToday only while the selection is away from todayPosition. When the
 * selection returns to today, tvToday is hidden with INVISIBLE, so the layout keeps its space.
 */
package app.history;

import android.view.View;
import android.widget.AdapterView;

import adapter.GalleryAdapter;

class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final GravidaFragment owner;
    final GalleryAdapter adapter;

    GallerySelectionListener(GravidaFragment owner, GalleryAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        adapter.select(position);
        if (owner.todayPosition != position) {
            owner.tvToday.setVisibility(View.VISIBLE);
        } else {
            owner.tvToday.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
