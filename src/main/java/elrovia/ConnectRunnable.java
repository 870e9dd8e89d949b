/*
 * Carries a connect request onto the Handler thread, where it asks the manager's connector to
 * connect to the given address.
 */
package elrovia;

class ConnectRunnable implements Runnable {
    final BleManager manager;
    final String address;
    ConnectRunnable(BleManager manager, String address) {
        this.manager = manager;
        this.address = address;
    }

    @Override
    public void run() {
        manager.connector.connect(address);
    }
}
