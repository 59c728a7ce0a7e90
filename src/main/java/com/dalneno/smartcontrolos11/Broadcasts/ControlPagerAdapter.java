/*
 * Feeds a two-page pager. Index 0 inflates the control-panel layout and wraps it in a
 * PagerControlPanel, which also gets the outer panel view. Any other index inflates the music
 * layout and wraps it in a PagerMusicController. The two wrappers are kept in fields so
 * refreshPages can later refresh the control status and reload the song list.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.smartcontrolos11.R;

public class ControlPagerAdapter  extends PagerAdapter{
    private Context context;
    private LayoutInflater inflater;
    private View panelView;
    private PagerControlPanel controlPanel;
    private PagerMusicController musicPanel;

    public ControlPagerAdapter(Context c, View panel){
        context = c;
        inflater = LayoutInflater.from(context);
        panelView = panel;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // its own view.
        return v.equals(o);
    }

    /**
     * Both wrappers are assigned only in instantiateItem, so both pages must have been created
     * first; until then a field is still null.
     */
    public void  refreshPages(){
        controlPanel.refreshStatus();
        musicPanel.loadSongs();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int itemIndex){
        View vi;
        if (itemIndex == 0) {
            vi = inflater.inflate(R.layout.pager_control_panel, container, false);
            controlPanel = new PagerControlPanel(context, vi, panelView);
        }
        else {
            vi = inflater.inflate(R.layout.pager_popup_music, container, false);
            musicPanel = new PagerMusicController(vi, context);
        }
        container.addView(vi);
        return vi;
    }

    @Override
    public void destroyItem(ViewGroup container, int itemIndex, Object o) {
        container.removeView((View)o);
    }
}
