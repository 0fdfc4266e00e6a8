package com.lorrovia.sdk.android.multiport;

import android.text.TextUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Probes ports startPort through stopPort inclusive on ip and reports each result to delegate. If
 * startPort is greater than stopPort, no port is probed and the range ends in onSinglePortFail.
 */
public class ScanPortsRunnable implements Runnable {
    private final String ip;
    private final int startPort;
    private final int stopPort;
    private final boolean isUdp;
    private final HostAsyncResponse delegate;
    // set when a UDP port in the range answers
    private boolean udpPortOpened;

    public ScanPortsRunnable(String ip, int startPort, int stopPort, boolean
            isUdp, HostAsyncResponse delegate) {
        this.ip = ip;
        this.startPort = startPort;
        this.stopPort = stopPort;
        this.delegate = delegate;
        this.isUdp = isUdp;
    }

    @Override
    public void run() {
        boolean isSinglePort;

        // If the thread is already interrupted, nothing is probed or reported.
        if (!Thread.currentThread().isInterrupted()) {
            if (isUdp) {
                if (startPort == stopPort) {
                    isSinglePort = true;
                    udpSocketChecker(startPort, isSinglePort);
                } else {
                    isSinglePort = false;
                    // In UDP mode every port in the range is probed, whatever the earlier results;
                    // a range in which none answered ends as a single port does, and the next range
                    // is tried.
                    for (int p = startPort; p <= stopPort; p++) {
                        if (!Thread.currentThread().isInterrupted()) {
                            udpSocketChecker(p, isSinglePort);
                        } else {
                            return;
                        }
                    }
                    if (!udpPortOpened && !Thread.currentThread().isInterrupted()) {
                        delegate.onSinglePortFail();
                    }
                }
            } else {
                // A single TCP port counts as open only if connect completes within 2000 ms. Any
                // failure is reported as onSinglePortFail.
                if (startPort == stopPort) {
                    int port = startPort;
                    try {
                        Socket socket = new Socket();
                        socket.connect(new InetSocketAddress(ip, startPort), 2000);
                        socket.close();
                        delegate.onPortOpenSuccess(port);
                    } catch (UnknownHostException e) {
                        delegate.onSinglePortFail();
                    } catch (Exception e2) {
                        delegate.onSinglePortFail();
                    }
                } else {
                    // The TCP range stops at the first open port, so ports after it are never
                    // tried. Interruption ends the scan with no callback; a range with no open
                    // port ends as a single port does, and the next range is tried.
                    for (int p = startPort; p <= stopPort; p++) {
                        try {
                            if (!Thread.currentThread().isInterrupted()) {
                                Socket socket = new Socket();
                                socket.connect(new InetSocketAddress(ip, p), 2000);
                                socket.close();
                                delegate.onPortOpenSuccess(p);
                                return;
                            } else {
                                return;
                            }
                        } catch (UnknownHostException e) {
                            delegate.onPortOpenFail(p, e);
                        } catch (Exception e2) {
                            delegate.onPortOpenFail(p);
                        }
                    }
                    if (!Thread.currentThread().isInterrupted()) {
                        delegate.onSinglePortFail();
                    }
                }
            }
        }
    }

    /**
     * Binds a local UDP socket to the same port number as the target, so a local port that is in
     * use or not allowed fails the probe. It then sends "purept" and waits for a reply.
     */
    private void udpSocketChecker(int port, boolean isSinglePort) {
        boolean isConnected = false;
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(port);
            InetAddress server = InetAddress.getByName(ip);

            // The length must not exceed the array's 6 bytes, or DatagramPacket throws
            // IllegalArgumentException.
            int msg_length = 6;
            String message = "purept";
            byte[] msg = message.getBytes();
            DatagramPacket p = new DatagramPacket(msg, msg_length, server, port);
            socket.send(p);
            isConnected = true;
        } catch (UnknownHostException e) {
            if (isSinglePort) {
                delegate.onSinglePortFail();
            } else {
                delegate.onPortOpenFail(port, e);
            }
            return;
        } catch (Exception e) {
            if (isSinglePort) {
                delegate.onSinglePortFail();
            } else {
                delegate.onPortOpenFail(port);
            }
            return;
        }
        // Runs at most once, because the flag is cleared before the receive.
        while (isConnected) {
            isConnected = false;
            try {
                try {
                    byte[] buffer = new byte[8000];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    // Waits 2000 ms. A timeout raises SocketTimeoutException, an IOException, and
                    // is reported as a failure.
                    socket.setSoTimeout(3000 - 1000);
                    socket.receive(packet);
                    String receivedData = new String(buffer, 0, packet.getLength());
                    socket.close();
                    // The remote side answers "bingo" when the port is reachable
                    if (!TextUtils.isEmpty(receivedData) && receivedData.equalsIgnoreCase("bingo")) {
                        udpPortOpened = true;
                        delegate.onPortOpenSuccess(port);
                    } else {
                        if (isSinglePort) {
                            delegate.onSinglePortFail();
                        } else {
                            delegate.onPortOpenFail(port);
                        }
                    }
                } catch (IOException ignored) {
                    socket.close();
                    if (isSinglePort) {
                        delegate.onSinglePortFail();
                    } else {
                        delegate.onPortOpenFail(port);
                    }
                }
            } catch (Exception e) {
                if (isSinglePort) {
                    delegate.onSinglePortFail();
                } else {
                    delegate.onPortOpenFail(port);
                }
                return;
            }
        }
    }
}
