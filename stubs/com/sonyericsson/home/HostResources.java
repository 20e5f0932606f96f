/* Stand-in for the resource table of Xperia Home (package com.sonyericsson.home; the host program, not served by any registry): only the resources the module's Home hooks and MainApplication read or replace by name, with plausible stock values of a phone (dimens in dp). */
package com.sonyericsson.home;

public class HostResources {

	public static final Object[][] RESOURCES = {
		// icons and labels (Home_AppearanceIconSize, Home_AppearanceTextSize, Home_StageFixLayout, MainApplication)
		{"dimen", "icon_image_size", 48f},
		{"dimen", "icon_label_text_size", 12f},
		{"bool", "autoRotate", false},
		// desktop (Home_DesktopGrid, Home_DesktopAutoHidePaginationMarkers, Home_DesktopMultiLineLabels)
		{"integer", "desktop_grid_rows", 5},
		{"integer", "desktop_grid_columns", 4},
		{"dimen", "desktop_cell_width", 80f},
		{"dimen", "desktop_cell_height", 96f},
		{"dimen", "desktop_search_bar_breadth", 56f},
		{"bool", "show_search_bar", true},
		{"bool", "desktop_move_grid_on_search_bar_disabled", true},
		{"bool", "desktop_pagination_autohide", false},
		{"integer", "desktop_item_text_lines", 1},
		{"raw", "desktop_cui_zoom_grid_vertical_position_factor", 0.75f},
		// pagination markers, folder and app tray button bitmaps (Home_DesktopGrid, Home_AppTrayGrid and the style hooks): solid {width, height, ARGB}
		{"drawable", "home_pagination_selected", new int[] {8, 8, 0xffffffff}},
		{"drawable", "home_pagination_deselected", new int[] {8, 8, 0x80ffffff}},
		{"drawable", "home_folder_folder_v2", new int[] {56, 56, 0xff607d8b}},
		{"drawable", "home_apptray_normal", new int[] {48, 48, 0xff4caf50}},
		// dock (Home_StageFixLayout, Home_StageNumberOfShortcuts, Home_DesktopGrid)
		{"integer", "stage_grid_rows", 1},
		{"integer", "stage_grid_columns", 5},
		{"dimen", "stage_cell_width", 72f},
		{"dimen", "stage_cell_height", 88f},
		{"dimen", "stage_icon_image_size", 48f},
		{"dimen", "stage_breadth", 88f},
		// app tray (Home_AppTrayGrid)
		{"integer", "apptray_grid_rows", 5},
		{"integer", "apptray_grid_columns", 4},
		{"dimen", "apptray_cell_width", 80f},
		{"dimen", "apptray_actionbar_height", 56f},
		{"dimen", "apptray_grid_width_padding", 16f},
		// customization grid (Home_CuiGridFixSize)
		{"dimen", "cui_grid_height_large", 192f},
		{"dimen", "cui_widget_cell_height", 96f},
		{"dimen", "cui_wallpaper_cell_height", 96f},
		{"dimen", "cui_applications_cell_height", 96f},
	};
}
