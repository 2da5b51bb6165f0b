package tab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Listeners of a tab bar (com.zaldavia.lyt.view.tab.bottom.TabBottomLayoutG). */
public interface TabSelectListener {

    /** Told when another tab is selected; prevInfo is null for the first selection. */
    interface TabSelectCallback<D> {
        void onTabSelectedChange(int index, @Nullable D prevInfo, @NonNull D nextInfo);
    }
}
