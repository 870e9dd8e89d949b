/*
 * Passes one connect-failure event on to each non-null listener in the manager's
 * connectFailListeners list, in order.
 */
package elrovia;

class ConnectFailHandler implements BleListeners.ConnectFailListener {
    final BleManager manager;

    ConnectFailHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectFail() {
        for (int i = 0; i < manager.connectFailListeners.size(); i++) {
            if (manager.connectFailListeners.get(i) != null) {
                manager.connectFailListeners.get(i).onConnectFail();
            } else {
                // Removing a null entry shifts the rest left, so i steps back to visit the entry
                // that moved into its place.
                manager.connectFailListeners.remove(i);
                i--;
            }
        }
    }
}
