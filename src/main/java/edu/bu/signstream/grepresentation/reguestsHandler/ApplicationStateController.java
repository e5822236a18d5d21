package edu.bu.signstream.grepresentation.reguestsHandler;

/**
 * Whether the loaded database has changes that are not saved; the main window shows it in its
 * title.
 */
public class ApplicationStateController {

	private boolean loadedCollectionUpdated = false;

	public boolean isLoadedCollectionUpdated() {
		return loadedCollectionUpdated;
	}

	public void setLoadedCollectionUpdated(boolean updated) {
		loadedCollectionUpdated = updated;
		// Until the main window is registered, the flag changes without a title update.
		if (SS3Singleton.getSignStreamApplication() != null) {
			SS3Singleton.getSignStreamApplication().updateTitle();
		}
	}
}
