/*
 * Runnable that redraws the controller's chart when run after series data changes.
 */
package app.chart;

class AddDataRefresh implements Runnable{

    private TempChartController controller;
    AddDataRefresh(TempChartController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.chart.invalidate();
    }
}
