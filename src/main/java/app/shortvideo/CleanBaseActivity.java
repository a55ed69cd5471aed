/*
 * Base activity for the clean screens. onCreate sets the layout that a subclass names, then calls
 * initViews before initData, so data setup can use views that are already found. The slot helpers
 * ask AdStandIn.load for a view for a named placement. Only the list helpers use the returned
 * view, and they add it above the list rows.
 */
package app.shortvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 清理页面基类：布局、initViews、initData 与广告位
 */
public abstract class CleanBaseActivity extends AppCompatActivity {
    // when the result page was shown
    protected long resultShownAt;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    public void prepareSlot(String slot, boolean reload) {
        AdStandIn.load(this, slot);
    }

    public void showSlot(String slot, boolean reload) {
        AdStandIn.load(this, slot);
    }

    public void addListSlot(ListView listView, String slot, boolean reload) {
        addTaggedListSlot(listView, slot, null);
    }

    /**
     * A null view from AdStandIn.load adds nothing, so the list keeps its plain rows. Once a
     * header is added, ListView counts it in its item positions, and getAdapter returns a wrapping
     * adapter. Code that maps positions or casts the list's adapter must allow for this.
     */
    public void addTaggedListSlot(ListView listView, String slot, String tag) {
        View ad = AdStandIn.load(this, slot);
        if (ad != null) {
            ad.setTag(tag);
            listView.addHeaderView(ad);
        }
    }
}
