/*
 * Runnable that redraws the controller's chart when run after a visibility change.
 */
package app.chart;

class ToggleDataRefresh implements Runnable{

    private TempChartController controller;

    ToggleDataRefresh(TempChartController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.chart.invalidate();
    }


}
