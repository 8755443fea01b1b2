package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NavigationTabBar library: a row of tabs, one per model, each with its icon,
 * title and (once shown) badge. The selected tab is filled with its model's colour. A tap on a tab
 * selects it; a selection calls the listener's onStartTabSelected as it starts and onEndTabSelected
 * as it ends (here both at once, the start first).
 */
public class NavigationTabBar extends LinearLayout {

    private static final int BADGE_COLOR = 0xFFE53935;
    private static final int UNSELECTED_TEXT_COLOR = 0xB3FFFFFF;

    private final List<Model> models = new ArrayList<>();
    private int modelIndex = -1;
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs with one per model (the list is copied). The selection is kept while its
     * index still exists.
     */
    public void setModels(List<Model> newModels) {
        for (Model model : models) {
            model.owner = null;
        }
        models.clear();
        models.addAll(newModels);
        for (Model model : models) {
            model.owner = this;
        }
        if (modelIndex >= models.size()) {
            modelIndex = -1;
        }
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refreshTabs();
    }

    public List<Model> getModels() {
        return models;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab at index (kept within the tabs there are); the current tab may be selected
     * again. Nothing happens while there are no tabs.
     */
    public void setModelIndex(int index) {
        if (models.isEmpty()) {
            return;
        }
        index = Math.max(0, Math.min(index, models.size() - 1));
        Model model = models.get(index);
        if (listener != null) {
            listener.onStartTabSelected(model, index);
        }
        modelIndex = index;
        refreshTabs();
        if (listener != null) {
            listener.onEndTabSelected(model, index);
        }
    }

    private View createTab(final int index) {
        Context context = getContext();
        Model model = models.get(index);

        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        tab.setContentDescription(model.getTitle());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setModelIndex(index);
            }
        });

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(model.getIcon());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = dp(24);
        tab.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView title = new TextView(context);
        title.setText(model.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView badge = new TextView(context);
        badge.setText(model.getBadgeTitle());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(BADGE_COLOR);
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        tab.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    /** Brings every tab's selected look and badge in line with its model. */
    void refreshTabs() {
        // Each tab here is a child view that this reads by position (icon, title, badge), unlike
        // the library, whose bar is a single View that draws its tabs itself.
        for (int i = 0; i < getChildCount() && i < models.size(); i++) {
            Model model = models.get(i);
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == modelIndex;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? model.getColor() : Color.TRANSPARENT);
            tab.getChildAt(0).setAlpha(selected ? 1f : 0.6f);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? Color.WHITE : UNSELECTED_TEXT_COLOR);
            boolean badgeVisible = model.isBadgeShowing() && model.getBadgeTitle() != null
                    && !model.getBadgeTitle().isEmpty();
            tab.getChildAt(2).setVisibility(badgeVisible ? VISIBLE : GONE);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * One tab: icon, colour (the selected fill), title and badge title. The badge stays hidden until
     * showBadge() shows it.
     */
    public static class Model {

        private final Drawable icon;
        private final int color;
        private final String title;
        private final String badgeTitle;
        private boolean badgeShowing;
        NavigationTabBar owner;

        Model(Builder builder) {
            this.icon = builder.icon;
            this.color = builder.color;
            this.title = builder.title;
            this.badgeTitle = builder.badgeTitle;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public String getBadgeTitle() {
            return badgeTitle;
        }

        public boolean isBadgeShowing() {
            return badgeShowing;
        }

        /** Shows the badge on this model's tab. */
        public void showBadge() {
            badgeShowing = true;
            if (owner != null) {
                owner.refreshTabs();
            }
        }

        public static class Builder {

            private final Drawable icon;
            private final int color;
            private String title;
            private String badgeTitle;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            /** Sets the title. */
            public Builder title(String title) {
                this.title = title;
                return this;
            }

            /** Sets the badge title. */
            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    /**
     * onStartTabSelected is called when a selection starts, onEndTabSelected when it ends.
     */
    public interface OnTabBarSelectedIndexListener {

        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }
}
