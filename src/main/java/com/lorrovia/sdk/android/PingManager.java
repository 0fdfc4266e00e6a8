/*
 * Pings data centers in parallel and turns the measured response times into results: per-country
 * latency and mapping, a latency for one dedicated server, or the ids of up to three fastest data
 * centers. Every public ping method goes through proceedPing, which submits one PingCallable per
 * map entry to a shared background executor and waits for them on a separate thread before calling
 * a finishPing callback that reads the same map. The public callbacks therefore run on that
 * waiting thread, not on the caller's. Objects passed in are changed: reachability and response
 * times are written into them, and the sorts reorder caller lists in place.
 */
package com.lorrovia.sdk.android;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.models.DataCenter;
import com.lorrovia.sdk.android.common.threadPoolExecutor.DefaultExecutorSupplier;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * This class could be used to perform actions related to Ping
 * for example call ping on single/all data centers
 * call ping on dedicated servers
 * etc
 *
 * results are reported through the {@link PingContract} callbacks
 */
class PingManager {

    private static final String TAG = PingManager.class.getSimpleName();

    public PingManager() {
    }

    /**
     * proceed with ping on all servers in the provided inventory data centers Hashmap
     */
    private void proceedPing(final HashMap<Integer, InventoryDataCenter> dataCenters, final PingContract.finishPing finishCallback) {

        // Pings start as each callable is submitted; this method returns without waiting for any
        // of them.
        AbstractExecutorService service = DefaultExecutorSupplier.getInstance().forLightWeightBackgroundTasks();
        final List<Future<InventoryDataCenter>> futures = new ArrayList<>();
        for (Map.Entry<Integer, InventoryDataCenter> entry : dataCenters.entrySet()) {
            futures.add(service.submit(new PingCallable(entry.getValue())));
        }


        try {
            // Waiting on the futures is moved onto its own thread so the caller is not blocked
            // while the pings run.
            Thread mPingThread = new Thread() {
                @Override
                public void run() {
                    // Futures are read in submission order; a slow one delays reading the rest but
                    // not the pings themselves, which already run on the executor.
                    for (Future<InventoryDataCenter> future : futures) {
                        try {
                            // Each result is stored under its own id; PingCallable returns the
                            // instance it was given, so this normally replaces an entry with
                            // itself. The loop walks the futures list, not the map, so writing the
                            // map here does not disturb it.
                            dataCenters.put(future.get().getId(), future.get());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // A failed future is only logged, and its entry keeps whatever state
                            // it had before.
                            e.printStackTrace();
                        }
                    }
                    // Called once after every future has been waited on, also when some of them
                    // failed.
                    finishCallback.finish();
                }

            };

            mPingThread.start();
        } catch (Exception ex) {
            // Reached only if creating or starting the thread throws; pings already submitted keep
            // running.
            finishCallback.onPingError(ex.getMessage());
        }
    }

    /**
     * sorts the provided list by performing comparison on their response time and returns the sorted list of DataCenters object
     *
     * @param dataCenterModelList the {@link List<DataCenter>} that needs to be sorted
     * @return Sorted list of {@link List<DataCenter>}
     */
    private List<DataCenter> sortDataCenters(final List<DataCenter> dataCenterModelList) {
        //sort using comparator by comparing responsetime of the servers
        Collections.sort(dataCenterModelList, (dataCenterModel, t1) -> {
            // Ascending by response time, so entries with 0 (no successful ping) come first; e.g.
            // times 40, 0, 15 become 0, 15, 40. The list passed in is reordered and returned as
            // the same object.
            if (dataCenterModel.getResponseTime() < t1.getResponseTime())
                return -1;
            if (dataCenterModel.getResponseTime() > t1.getResponseTime())
                return 1;
            return 0;
        });
        return dataCenterModelList;
    }

    private List<InventoryDataCenter> sortInventoryDataCenters(final List<InventoryDataCenter> dataCenterModelList) {
        //sort using comparator by comparing responsetime of the servers
        Collections.sort(dataCenterModelList, (dataCenterModel, t1) -> {
            // Same ascending order as sortDataCenters, applied to inventory entries.
            if (dataCenterModel.getResponseTime() < t1.getResponseTime())
                return -1;
            if (dataCenterModel.getResponseTime() > t1.getResponseTime())
                return 1;
            return 0;
        });
        return dataCenterModelList;
    }

    /**
     * performs ping on the provided dedicated server and reports its latency through the callback
     *
     * @param dedicatedIPServerPing the {@link DedicatedIPServerPing} object on which ping needs to be performed
     */
    public void doPingDedicatedServer(final DedicatedIPServerPing dedicatedIPServerPing, final PingContract.DedicatedServerPing callback) {
        //creating dummy hashMap
        final HashMap<Integer, InventoryDataCenter> dataCenterModelHashMap = new HashMap<>();
        // Wraps the single address in a throwaway data center with id 0 and response time 0, so a
        // failed ping yields latency 0.
        InventoryDataCenter inventoryDataCenter = new InventoryDataCenter();
        inventoryDataCenter.setId(0);
        inventoryDataCenter.setPingIpAddress(dedicatedIPServerPing.getServerAddress());
        inventoryDataCenter.setResponseTime(0);

        dataCenterModelHashMap.put(inventoryDataCenter.getId(), inventoryDataCenter);
        // The callbacks below run on proceedPing's waiting thread once the ping has finished.
        proceedPing(dataCenterModelHashMap, new PingContract.finishPing() {
            @Override
            public void finish() {
                try {
                    // The map holds exactly one entry, so the first value is the pinged wrapper.
                    InventoryDataCenter dataCenterModel = dataCenterModelHashMap.values().iterator().next();
                    dedicatedIPServerPing.setLatency(dataCenterModel.getResponseTime());
                    callback.onSuccess(dedicatedIPServerPing);
                } catch (Exception e) {
                    callback.onPingError(e.getMessage());
                }
            }

            @Override
            public void onPingError(String message) {
                callback.onPingError(message);
            }
        });
    }

    /**
     * Country variant: pings every data center in the map, then derives each country's mapping and
     * latency from the results.
     */
    public void doPingOnAllDataCenters(AtomManager atomManager, final HashMap<Integer, InventoryDataCenter> dataCenters, final List<InventoryCountry> countryList, final PingContract.AllCountryPing callback) {

        proceedPing(dataCenters, new PingContract.finishPing() {
            @Override
            public void finish() {

                // For each country, keep only its mapped data centers that answered (response time
                // above 0), looked up by id in the pinged map.
                for (InventoryCountry country : countryList) {
                    ArrayList<InventoryDataCenter> inventoryDataCenterList = new ArrayList<>();
                    if (country.getDataCentersMapping() != null) {
                        for (InventoryDataCenter dataCenterItem : country.getDataCentersMapping()) {
                            if (dataCenters.get(dataCenterItem.getId()) != null && dataCenters.get(dataCenterItem.getId()).getResponseTime() > 0)
                                inventoryDataCenterList.add(dataCenters.get(dataCenterItem.getId()));
                        }
                        // Countries with no answering data center keep their original mapping and
                        // latency; otherwise the mapping becomes the answering ones, fastest
                        // first, and latency the fastest time. E.g. mapped ids 7, 9, 12 with times
                        // 30, 0, 12 give mapping 12, 7 and latency 12.
                        if (!inventoryDataCenterList.isEmpty()) {
                            List<InventoryDataCenter> ipList = sortInventoryDataCenters(inventoryDataCenterList);
                            country.setDataCentersMapping(ipList);
                            country.setLatency(ipList.get(0).getResponseTime());
                        }
                    }
                }
                // Ordering the countries is left to the offline inventory provider, which receives
                // the updated list.
                List<com.lorrovia.core.models.Country> countryUpdatedList = atomManager.offlineInventoryProvider.getSortedCountriesList(countryList);
                callback.onSuccess(countryUpdatedList);
            }

            @Override
            public void onPingError(String message) {
                // The error text from proceedPing is not passed on; an empty message is reported
                // instead.
                callback.onPingError("");
            }
        });
    }

    public void doPingOnSingleCountry(List<InventoryDataCenter> inventoryDataCenters, final PingContract.SingleCountryPing callback) {
        // Keyed by id, so input entries sharing an id collapse to the last one and only that one
        // is pinged.
        final HashMap<Integer, InventoryDataCenter> dataCenterModelHashMap = new HashMap<>();
        for (InventoryDataCenter inventoryDataCenter : inventoryDataCenters) {
            dataCenterModelHashMap.put(inventoryDataCenter.getId(), inventoryDataCenter);
        }
        proceedPing(dataCenterModelHashMap, new PingContract.finishPing() {
            @Override
            public void finish() {
                try {
                    ArrayList<InventoryDataCenter> inventoryDataCenterArrayList = new ArrayList<>();
                    for (Map.Entry<Integer, InventoryDataCenter> integerDataCenterModelEntry : dataCenterModelHashMap.entrySet()) {
                        inventoryDataCenterArrayList.add(integerDataCenterModelEntry.getValue());
                    }
                    // Reports the ids of up to three fastest answering data centers rather than
                    // the data center objects.
                    callback.onSuccess(getSortedDataCentersFromInventory(inventoryDataCenterArrayList));
                } catch (Exception e) {
                    callback.onPingError(e.getMessage());
                }
            }

            @Override
            public void onPingError(String message) {
                callback.onPingError(message);
            }
        });
    }

    /**
     * Returns the ids of up to three data centers with the lowest response time above 0, fastest
     * first, or null for a null or empty list. E.g. times A 0, E 5, C 10, B 25, D 40 sort to A, E,
     * C, B, D; the answering list is E, C, B, D and the result holds the ids of E, C, B. The input
     * list is sorted in place.
     */
    public int[] getSortedDataCenters(final List<DataCenter> dataCenters) {
        if (dataCenters != null && !dataCenters.isEmpty()) {
            //sorting the dataCenters
            final List<DataCenter> sortedDataCenters = sortDataCenters(dataCenters);
            //servers which have response time greater than 0
            List<DataCenter> heapInstancesArrayList = Linq.stream(sortedDataCenters).where(dataCenterModel -> dataCenterModel.getResponseTime() > 0).toList();
            //servers which have response time 0
            List<DataCenter> pingTimeoutInstancesArrayList = Linq.stream(sortedDataCenters).where(dataCenterModel -> dataCenterModel.getResponseTime() == 0).toList();


            if (heapInstancesArrayList != null) {
                int ipInstances[];
                int index = 0;
                // Array length is the answering count capped at 3; e.g. two answering entries give
                // length 2.
                if (heapInstancesArrayList.size() > 3) {
                    ipInstances = new int[3];
                } else {
                    ipInstances = new int[heapInstancesArrayList.size()];
                }

                while (index < ipInstances.length) {
                    if (heapInstancesArrayList.get(index) != null) {
                        DataCenter temp = heapInstancesArrayList.get(index);
                        // A slot whose entry has no id stays 0.
                        if (temp != null && temp.getId() != null && temp.getResponseTime() > 0) {
                            ipInstances[index] = temp.getId();
                        }
                    }

                    index++;
                }
                return ipInstances;
            } else if (pingTimeoutInstancesArrayList != null) {
                int ipInstances[];
                int index = 0;
                if (pingTimeoutInstancesArrayList.size() > 3) {
                    ipInstances = new int[3];
                } else {
                    ipInstances = new int[pingTimeoutInstancesArrayList.size()];
                }

                while (index < ipInstances.length) {
                    if (pingTimeoutInstancesArrayList.get(index) != null) {
                        DataCenter temp = pingTimeoutInstancesArrayList.get(index);
                        if (temp != null && temp.getId() != null && temp.getResponseTime() > 0) {
                            ipInstances[index] = temp.getId();
                        }
                    }

                    index++;
                }
                return ipInstances;
            } else {
                int ipInstances[];
                int index = 0;

                if (sortedDataCenters.size() > 3) {
                    ipInstances = new int[3];
                } else {
                    ipInstances = new int[sortedDataCenters.size()];
                }

                while (index < ipInstances.length) {
                    if (sortedDataCenters.get(index) != null) {
                        DataCenter temp = sortedDataCenters.get(index);
                        if (temp != null && temp.getId() != null && temp.getResponseTime() > 0) {
                            ipInstances[index] = temp.getId();
                        }
                    }

                    index++;
                }
                return ipInstances;
            }
        } else {
            return null;
        }

    }

    /**
     * Same selection as getSortedDataCenters for InventoryDataCenter entries: sorts the caller's
     * list in place and returns up to three ids of the fastest entries with response time above 0,
     * or null for a null or empty list.
     */
    public int[] getSortedDataCentersFromInventory(final List<InventoryDataCenter> dataCenters) {
        if (dataCenters != null && !dataCenters.isEmpty()) {
            //sorting the dataCenters
            final List<InventoryDataCenter> sortedDataCenters = sortInventoryDataCenters(dataCenters);
            //servers which have response time greater than 0
            List<InventoryDataCenter> heapInstancesArrayList = Linq.stream(sortedDataCenters).where(dataCenterModel -> dataCenterModel.getResponseTime() > 0).toList();
            //servers which have response time 0
            List<InventoryDataCenter> pingTimeoutInstancesArrayList = Linq.stream(sortedDataCenters).where(dataCenterModel -> dataCenterModel.getResponseTime() == 0).toList();


            if (heapInstancesArrayList != null) {
                int ipInstances[];
                int index = 0;
                // Capped at three ids, so only the three fastest answering entries are reported.
                if (heapInstancesArrayList.size() > 3) {
                    ipInstances = new int[3];
                } else {
                    ipInstances = new int[heapInstancesArrayList.size()];
                }

                while (index < ipInstances.length) {
                    if (heapInstancesArrayList.get(index) != null) {
                        InventoryDataCenter temp = heapInstancesArrayList.get(index);
                        // As in getSortedDataCenters, a slot whose entry has no id is left at 0.
                        if (temp != null && temp.getId() != null && temp.getResponseTime() > 0) {
                            ipInstances[index] = temp.getId();
                        }
                    }

                    index++;
                }
                return ipInstances;
            } else if (pingTimeoutInstancesArrayList != null) {
                int ipInstances[];
                int index = 0;
                if (pingTimeoutInstancesArrayList.size() > 3) {
                    ipInstances = new int[3];
                } else {
                    ipInstances = new int[pingTimeoutInstancesArrayList.size()];
                }

                while (index < ipInstances.length) {
                    if (pingTimeoutInstancesArrayList.get(index) != null) {
                        InventoryDataCenter temp = pingTimeoutInstancesArrayList.get(index);
                        if (temp != null && temp.getId() != null && temp.getResponseTime() > 0) {
                            ipInstances[index] = temp.getId();
                        }
                    }

                    index++;
                }
                return ipInstances;
            } else {
                int ipInstances[];
                int index = 0;

                if (sortedDataCenters.size() > 3) {
                    ipInstances = new int[3];
                } else {
                    ipInstances = new int[sortedDataCenters.size()];
                }

                while (index < ipInstances.length) {
                    if (sortedDataCenters.get(index) != null) {
                        InventoryDataCenter temp = sortedDataCenters.get(index);
                        if (temp != null && temp.getId() != null && temp.getResponseTime() > 0) {
                            ipInstances[index] = temp.getId();
                        }
                    }

                    index++;
                }
                return ipInstances;
            }
        } else {
            return null;
        }

    }

    public void doPingOnAllDataCenters(HashMap<Integer, InventoryDataCenter> dataCenters, final PingContract.AllDataCentersPing callback) {
        proceedPing(dataCenters, new PingContract.finishPing() {
            @Override
            public void finish() {
                // Hands back the same map that was passed in, with each entry's reachability and
                // response time updated in place by the pings.
                callback.onSuccess(dataCenters);
            }

            @Override
            public void onPingError(String message) {
                // As in the country variant, the error text is dropped and an empty message is
                // reported.
                callback.onPingError("");
            }
        });
    }

    /**
     * Holds an address and a result code, set only through the constructor; toString prints both.
     */
    public class PingResult {

        private String ipAddress;
        private int resultCode;

        public PingResult(String ipAddress, int resultCode) {
            this.ipAddress = ipAddress;
            this.resultCode = resultCode;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public int getResultCode() {
            return resultCode;
        }

        @Override
        public String toString() {
            return "IpAddress :: " + ipAddress + " Result Code : " + resultCode;
        }
    }


}
