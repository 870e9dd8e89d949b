package a.b.c.activity;

import android.support.v4.app.Fragment;

import com.lorrorix.gravidatemp.R;

/**
 * A screen of layout_container that hosts the one fragment its subclass picks in loadContent.
 */
public abstract class AbsContainerActivity extends BaseActivity {

    /**
     * Subclasses choose their fragment here.
     */
    public abstract void loadContent();

    /**
     * Replaces whatever fragment R.id.container holds, so only the last one shown stays. commit()
     * applies the change later, not at once.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
