/*
 * The stand-in server's endpoints, one class per area of the app (see StandInServer).
 */
package standin;

final class Api {
    static void register() {
        AccountApi.register();
        CommonApi.register();
        ProductApi.register();
        MoreApi.register();
        BillsApi.register();
        PurchaseApi.register();
        DigitalApi.register();
        DepositApi.register();
        TrainApi.register();
        HistoryApi.register();
    }
}
