package syvoria.xx.lp.activities.navigation;

/**
 * Callback interface that lets activities be notified of
 * navigation drawer item selections.
 */
public interface NavigationDrawerCallbacks 
{
	/**
	 * Called when an item in the navigation drawer is selected.
	 */
    void onNavigationDrawerItemSelected(int position);
}
