/*
 * Holds the active theme globally, set to Defaut when the class loads.
 */
package cylenor;

public class ThemeManager {
	public static Theme theme;
	static {
		theme = new Defaut();
	}
	public static int indexTheme = 0;
}
