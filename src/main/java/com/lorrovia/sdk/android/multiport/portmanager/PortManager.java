/*
 * Finds a reachable server port for a VPN profile by scanning the port ranges of an
 * InventoryProtocol, then writes the first open port into the profile. A constructor either
 * resolves an address on a background AsyncTask or calls portSearching at once. portSearching
 * prepares the profile's last Connection, queues the ranges and starts proceedToScanPorts, whose
 * Host callbacks move to the next range, give up after a time limit or save the profile. The
 * caller hears the result only through PortSearchInterface onScanSuccess or onScanFail.
 */
package com.lorrovia.sdk.android.multiport.portmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.InventoryProtocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.multiport.Host;
import com.lorrovia.sdk.android.multiport.HostAsyncResponse;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.Connection;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import de.blinkt.openvpn.core.ProfileManager;

public class PortManager {

    private Context mContext;
    private Connection lastConnection;
    /**
     * Remaining port ranges as "start-end" strings from Common.portManipulation; each poll feeds
     * one scan, and the scan callbacks share it to move to the next range.
     */
    private Queue<String> queue;
    private Host portScanObject;
    private String mHost;

    private VpnProfile mSelectedProfile;

    private int noOfFailPorts = 0;
    private int noOfFailPortsWithException = 0;

    /**
     * Collects every port reported open; only the first entry is ever read.
     */
    private ArrayList<Integer> listOfOpenPorts;

    private PortSearchInterface mPortSearchInterface;
    /**
     * Written by GetAddressAsyncTask on its background thread and read in onPostExecute as the
     * address to scan.
     */
    private String mIpAddress;
    private ProfileManager mProfileManager;

    private InventoryProtocol protocol;
    boolean isUdp;

    /**
     * For UDP the address to scan comes from resolving udpAckServerPort as a host name, so the
     * search starts only after the AsyncTask finishes; for any other protocol, host is scanned at
     * once on the calling thread.
     */
    public PortManager(Context context, String udpAckServerPort, String host, InventoryProtocol protocol, VpnProfile selectedProfile, PortSearchInterface portSearchInterface) {
        this.mContext = context;
        mHost = host;
        this.protocol = protocol;
        mPortSearchInterface = portSearchInterface;
        mProfileManager = ProfileManager.getInstance(context);
        mSelectedProfile = selectedProfile;
        isUdp = isUdpProtocol(protocol);
        if (isUdp) {
            new GetAddressAsyncTask(udpAckServerPort, host, isUdp).execute();
        } else {
            portSearching(host);
        }
    }

    /**
     * Case-insensitive match on "UDP": "udp" gives true, while "TCP" or a null protocol gives
     * false.
     */
    private boolean isUdpProtocol(InventoryProtocol inventoryProtocol) {
        if (inventoryProtocol != null) {
            return inventoryProtocol.getProtocol().equalsIgnoreCase("UDP");
        }
        return false;
    }


    private void portSearching(String ip) {
        try {
            if (mSelectedProfile == null) { // no profile was passed in: look it up by the configured interface name
                mSelectedProfile = mProfileManager.getProfileByName(AtomManager.getInstance().getAtomConfiguration().getVpnInterfaceName());
            }
            // Only the last Connection of the profile is changed, and it later receives the found
            // port.
            Connection[] mSelectedProfileConnections = mSelectedProfile.mConnections;
            if (protocol != null) {
                // This case-sensitive "TCP" test is overwritten by setUpDefaultPortAndProtocol
                // below, which sets mUseUdp again from isUdp.
                mSelectedProfileConnections[mSelectedProfileConnections.length - 1].mUseUdp = !protocol.getProtocol().equals("TCP");
                lastConnection = mSelectedProfileConnections[mSelectedProfileConnections.length - 1];
                // Must run after lastConnection is assigned, since it writes that connection's
                // port.
                setUpDefaultPortAndProtocol(protocol);
            }
            listOfOpenPorts = new ArrayList<>();
            portScanObject = new Host();
            if (protocol != null && protocol.getMultiportRange() != null) {
                List<String> portList = Common.portManipulation(protocol.getMultiportRange());
                queue = new LinkedList<String>(portList);

                // The first range starts the scan and the rest stay queued for onSinglePortFail;
                // "1000-1010" splits into start 1000 and end 1010.
                String range = queue.poll();
                if (range != null && !TextUtils.isEmpty(range)) {
                    String[] portsSplit = range.split("-");
                    String portScanningStartTime = Common.getCurrentTime(Calendar.getInstance());
                    proceedToScanPorts(portScanningStartTime, ip, Integer.parseInt(portsSplit[0]), Integer.parseInt(portsSplit[1]), isUdp);
                }
            } else {
                mPortSearchInterface.onScanFail();
            }
        } catch (Exception e) {
            mPortSearchInterface.onScanFail();
        }
    }

    /**
     * The start time belongs to one range, so the time limit restarts for each range taken from
     * the queue; UDP scans the resolved ip, TCP scans mHost.
     */
    private void proceedToScanPorts(String portScanningStartTime, String ip, int startPort, int endPort, boolean isUDP) {
        portScanObject.scanPorts(isUDP ? ip : mHost, startPort, endPort, isUDP, new HostAsyncResponse() {
            @Override
            public void processFinish(boolean success) {

            }

            @Override
            public void onPortOpenSuccess(int port) {
                listOfOpenPorts.add(port);
                // Acts only on the first open port: stops the scan, points the last connection and
                // the profile at mHost and that port, saves the profile and reports success once.
                if (listOfOpenPorts.size() == 1) {
                    portScanObject.stopExecution(false);
                    lastConnection.mServerPort = listOfOpenPorts.get(0).toString();
                    lastConnection.mServerName = mHost;

                    mSelectedProfile.mServerPort = listOfOpenPorts.get(0).toString();
                    mSelectedProfile.mServerName = mHost;
                    mProfileManager.saveProfile(mContext, mSelectedProfile);
                    mPortSearchInterface.onScanSuccess(port);
                }
            }

            @Override
            public void onPortOpenFail(int port) {
                double timeDiffInDouble = Common.getTimesDifferenceInDouble(portScanningStartTime, Common.getCurrentTime(Calendar.getInstance()));

                if (timeDiffInDouble >= 15f) { // the scan has run past its time limit: stop scanning further
                    mPortSearchInterface.onScanFail();
                    portScanObject.stopExecution(true);
                }
            }

            @Override
            public void onPortOpenFail(int port, Exception e) {
                // Same time check as the overload without an exception; the exception itself is
                // not inspected.
                double timeDiffInDouble = Common.getTimesDifferenceInDouble(portScanningStartTime, Common.getCurrentTime(Calendar.getInstance()));

                if (timeDiffInDouble >= 15f) { // the scan has run past its time limit: stop scanning further
                    mPortSearchInterface.onScanFail();
                    portScanObject.stopExecution(true);
                }
            }

            @Override
            public void onSinglePortFail() {
                // Moves on to the next queued range with a fresh start time; when no range is
                // left, the whole search fails.
                if (queue != null && !queue.isEmpty()) {
                    String range = queue.poll();
                    String[] portRange = range.split("-");
                    String portScanStartTime = Common.getCurrentTime(Calendar.getInstance());
                    proceedToScanPorts(portScanStartTime, ip, Integer.parseInt(portRange[0]), Integer.parseInt(portRange[1]), isUDP);
                } else {
                    mPortSearchInterface.onScanFail();
                }
            }
        });
    }

    /**
     * Sets the last connection's transport from isUdp and a port to use until a scan finds one:
     * the protocol's default port when positive, otherwise 53 for UDP and 80 for TCP, so a default
     * of 0 over UDP gives "53".
     */
    private void setUpDefaultPortAndProtocol(InventoryProtocol protocol) {
        if (isUdp) {
            mSelectedProfile.mConnections[mSelectedProfile.mConnections.length - 1].mUseUdp = true;
            if (protocol != null && protocol.getDefaultPortNumber() > 0) {
                lastConnection.mServerPort = String.valueOf(protocol.getDefaultPortNumber());
            } else {
                lastConnection.mServerPort = "53";
            }
        } else {
            mSelectedProfile.mConnections[mSelectedProfile.mConnections.length - 1].mUseUdp = false;
            if (protocol != null && protocol.getDefaultPortNumber() > 0) {
                lastConnection.mServerPort = String.valueOf(protocol.getDefaultPortNumber());
            } else {
                lastConnection.mServerPort = "80";
            }
        }
    }


    /**
     * Inner class so it can write mIpAddress and call portSearching on the enclosing PortManager;
     * its own mHost and isUdp hide the outer fields.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetAddressAsyncTask extends AsyncTask<String, String, String> {

        String udpAcknowledgementServer;
        String mHost;
        boolean isUdp;

        public GetAddressAsyncTask(String udpAcknowledgementServer, String host, boolean isPortUdp) {
            this.udpAcknowledgementServer = udpAcknowledgementServer;
            this.mHost = host;
            this.isUdp = isPortUdp;
        }

        /**
         * Runs off the main thread; a failed lookup returns null, which onPostExecute reports as
         * onScanFail.
         */
        @Override
        public String doInBackground(String... strings) {
            try {
                InetAddress inetAddress;
                if (isUdp) {
                    inetAddress = InetAddress.getByName(udpAcknowledgementServer);
                } else {
                    inetAddress = InetAddress.getByName(mHost);
                }
                mIpAddress = inetAddress.getHostAddress();
                return mIpAddress;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(String ipAddress) {
            super.onPostExecute(ipAddress);
            try {
                if (!TextUtils.isEmpty(ipAddress)) {
                    // Runs on the main thread with the address stored in doInBackground; any
                    // exception while starting the search is dropped, so no callback follows it.
                    portSearching(mIpAddress);
                } else {
                    mPortSearchInterface.onScanFail();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Leaves mHost and mSelectedProfile unset, so the lookup always runs in the background and
     * portSearching finds the profile by interface name.
     */
    public PortManager(Context context, String udpAckServerPort, InventoryProtocol protocol, PortSearchInterface portSearchInterface) {
        this.mContext = context;
        this.protocol = protocol;
        mPortSearchInterface = portSearchInterface;
        mProfileManager = ProfileManager.getInstance(context);
        isUdp = isUdpProtocol(protocol);
        new GetAddressAsyncTask(udpAckServerPort, mHost, isUdp).execute();
    }
}
