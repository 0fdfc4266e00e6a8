/*
 * Loads a cached server inventory and remote configuration from JSON files in the app's files
 * directory, seeding the inventory from a bundled asset when no cached copy exists, and turns them
 * into the lists and dial targets the VPN manager uses. processLocalFile validates and parses a
 * file, then hands an inventory to populateInventoryFromLocal, which fills the AtomManager's
 * protocol, data center, country, city, channel, smart connect and acknowledgement lists in
 * dependency order. Connection code then calls buildProtocolSwitch and one of the
 * populateServersFromLocal methods. These resolve up to three protocols against those lists into
 * Server entries, queue them, and share the size counter to stop at six. The remaining methods are
 * lookups over the cached response or the manager lists, and many of them swallow exceptions and
 * return null, an empty string or false.
 */
package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;
import br.com.zbra.androidlinq.delegate.Predicate;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Feature;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.Connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import unnamed.ChannelFetchTask;
import unnamed.FileStorage;

/**
 * Package-private provider that keeps parsed copies of the two JSON files plus a derived
 * RemoteConfig. Every inventory list it builds is written onto the AtomManager given to the
 * constructor, so any other code holding that manager sees the lists this class replaces.
 */
class OfflineInventoryProvider {
    /**
     * Shared target for every populate step. Protocol, data center, country, city, channel, smart
     * connect, acknowledgement and OpenVPN configuration lists are read from and written to its
     * public fields.
     */
    private AtomManager atomManager;
    /**
     * Last parsed inventory response. It is replaced by getLocalData, saveContentToLocalAppFile
     * and populateInventoryFromLocal, and the default account, default country and DNS existence
     * checks read it.
     */
    private InventoryResponse localFileData;
    /**
     * Last parsed remote config response. setRemoteConfigData also derives remoteConfig from it.
     */
    private RemoteConfigResponse remoteConfigData;
    /**
     * Body of the remote config response, extracted by setRemoteConfigData. getRemoteConfig
     * creates an empty RemoteConfig here on first read if none was ever extracted.
     */
    private RemoteConfig remoteConfig;
    /**
     * Running count of servers treated as queued during one populateServersFromLocal call. Each of
     * those methods resets it to the queue's size and increments it per added server, and
     * isServerQueCompletelyFilled compares it with 6.
     */
    int size = 0;
    /**
     * Speed test method written onto every Server this class builds, including the copies made for
     * IP dialing.
     */
    final static String LOCAL_SPEED_TEST_METHOD = "LFO";
    final static String FAIL_OVER_SPEED_TEST_METHOD = "FO";
    final static String DEDICATED_IP = "DedicatedIP";
    /**
     * When true, IP-dialing copies go through ChannelFetchTask and are queued only after it
     * returns a non-empty url. When false, the copies are queued as they are.
     */
    protected boolean isAllowedToDialWithIP = true;

    public OfflineInventoryProvider(AtomManager atomManager) {
        this.atomManager = atomManager;
    }

    /**
     * Reports whether a file already exists in the app's own storage. processLocalFile uses this
     * check to decide between parsing the cached copy and seeding it from assets.
     */
    public boolean isLocalFileExistInApp(File file){

        return file.exists();
    }

    /**
     * Probes a bundled asset by trying to open it. A successful open counts as existing, and an
     * IOException from the open leaves the result false.
     */
    private boolean isLocalFileExist(Context context, String filePath){
        AssetManager assetManager = null;

        // Outside JUnit runs the asset manager comes from the context. Under JUnit the same path
        // is read from the class loader's resources instead, so the context is never asked for
        // assets.
        if(!(Common.isJUnitTest())) {
            assetManager = context.getAssets();
        }
        boolean isExist = false;
        InputStream file = null;
        try {
            if(!(Common.isJUnitTest())) {
                file = assetManager.open(filePath);
            }
            else {
                file = getClass().getClassLoader().getResourceAsStream(filePath);
            }
            // Reached only when the open did not throw, which is the sole condition for reporting
            // existence.
            isExist = true;
        } catch (IOException e) {

        } finally {
            // Only existence matters here, so the stream is closed unread. A failure while closing
            // does not change the result.
            if(file != null){
                try {
                    file.close();
                } catch (IOException e) {

                }
            }

        }
        return isExist;
    }

    /**
     * Reads a bundled asset fully and checks that it deserializes into the schema chosen by its
     * file name. Unlike the existence check, it has no JUnit branch and always reads through the
     * context's asset manager.
     */
    private boolean isValidLocalFile(Context context, String filePath){
        AssetManager assetManager = context.getResources().getAssets();
        boolean isValidFile = false;
        // The try-with-resources closes the asset stream on both success and failure. Any
        // exception, including a missing asset, leaves the result false.
        try(InputStream file = assetManager.open(filePath)){
            String localFileText = Common.convertStreamToString(file);
            isValidFile = isJsonDeSerialized(localFileText, filePath);
        }
        catch (Exception ex){

        }
        return isValidFile;
    }

    /**
     * Overwrites any existing copy in the files dir, 1 KB at a time. The File is returned even
     * when the copy failed, because IO errors are swallowed, but a failed copy is deleted. A null
     * input stream leaves an empty file.
     */
    private File copyFile(Context context,String file_name) {
        AssetManager assetManager = null;
        if(!(Common.isJUnitTest())) {
            assetManager = context.getAssets();
        }

        InputStream in = null;
        OutputStream out = null;
        File outFile = null;
        boolean copied = false;

        try {
            if(!(Common.isJUnitTest())) {
                in = assetManager.open(file_name);
                // The copy keeps the asset's relative name under the files dir. That is the exact
                // location processLocalFile checks again after copying.
                outFile = new File(context.getFilesDir(), file_name);
                out = new FileOutputStream(outFile);
            }
            else {
                in = getClass().getClassLoader().getResourceAsStream(file_name);
                outFile = new File(context.getFilesDir(), file_name);
                out = new FileOutputStream(outFile);
            }

            byte[] buffer = new byte[1024];
            int read;
            if (in != null) {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            copied = true;
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            // Removing a partial copy makes the caller's exists() check fail, so processLocalFile
            // does not retry on a half-written file.
            if (!copied && outFile != null) {
                outFile.delete();
            }
        }
        return outFile;
    }

    /**
     * Decides validity by file name. localdata.json must parse to an inventory with a positive
     * reseller id, remoteconfig.json must parse to a response with a non-null remote config, and
     * any other name returns false.
     */
    public boolean isJsonDeSerialized(String loadFile, String filePath){
        boolean isJsonDeSerialized = false;
        // Both null and empty text are rejected before Gson runs. This also covers the empty file
        // left when the copy had no input stream.
        if (TextUtils.isEmpty(loadFile)){
            return false;
        }
        try {
            if(filePath.equalsIgnoreCase("localdata.json")){
                Gson gson =new Gson();
                InventoryResponse localInventoryResponse = gson.fromJson(loadFile, InventoryResponse.class);
                // A parsed inventory whose reseller id is missing or 0 counts as invalid. For
                // example, a body with resellerId 0 makes processLocalFile skip the file entirely.
                if(localInventoryResponse != null && localInventoryResponse.getBody() != null && localInventoryResponse.getBody().getResellerId() != null && localInventoryResponse.getBody().getResellerId() > 0){
                    isJsonDeSerialized = true;
                }
            }
            else if(filePath.equalsIgnoreCase("remoteconfig.json")){
                Gson gson =new Gson();
                RemoteConfigResponse remoteConfigResponse = gson.fromJson(loadFile, RemoteConfigResponse.class);
                if(remoteConfigResponse != null && remoteConfigResponse.getBody() != null && remoteConfigResponse.getBody().getRemoteConfig() != null){
                    isJsonDeSerialized = true;
                }
            }
        } catch (Exception e) {
            isJsonDeSerialized = false;
        }
        return isJsonDeSerialized;
    }

    /**
     * Entry point for loading one of the two known JSON files. It prefers the cached copy in the
     * files dir, and for localdata.json only it falls back to seeding that copy from a valid
     * bundled asset. Failures are swallowed, leaving the previous in-memory state in place.
     */
    public void processLocalFile(Context context, String filePath){
        try {
            if(isLocalFileExistInApp(new File(context.getFilesDir(), filePath))){

                String localFileText = Common.getStringFromFile(context.getFilesDir(), filePath);
                // Validation parses the text once. The branches below parse it again through
                // getLocalData or getRemoteConfigData to keep the resulting object.
                if (isJsonDeSerialized(localFileText, filePath)){
                    //Object Deserialization Success...
                    if(filePath.equalsIgnoreCase("localdata.json")){
                        // getLocalData already stores the parsed response in the field. This call
                        // stores the same object, and populateInventoryFromLocal then pushes it
                        // into the manager's lists.
                        setLocalFileData(getLocalData(localFileText));
                        populateInventoryFromLocal(getLocalFileData());
                    }
                    else if(filePath.equalsIgnoreCase("remoteconfig.json")){
                        // populateRemoteConfig only re-stores the response, which re-derives
                        // remoteConfig. No manager lists are touched for the remote config.
                        setRemoteConfigData(getRemoteConfigData(localFileText));
                        populateRemoteConfig(getRemoteConfigData());
                    }
                }
            }
            else if (filePath.equalsIgnoreCase("localdata.json")){
                if(isLocalFileExist(context, filePath)){
                    if(isValidLocalFile(context, filePath)){
                        File copiedFile = copyFile(context, filePath);
                        if (copiedFile != null && copiedFile.exists()) {
                            // The recursion ends after one level. The copy now exists in the files
                            // dir, so the nested call takes the first branch and never copies
                            // again.
                            processLocalFile(context, filePath);
                        }
                    }
                }
            }
        }
        catch (Exception ex){

        }
    }

    /**
     * Overwrites the named file in the files dir with the given text and caches the parsed result
     * in memory. Empty or null content writes nothing.
     */
    public void saveContentToLocalAppFile(Context context, String content, String fileName){
        if(!TextUtils.isEmpty(content)){
            try {
                FileWriter file = new FileWriter(new File(context.getFilesDir(), fileName));
                file.write(content);
                file.close();
                // Only the in-memory response is refreshed here. The manager's lists stay as they
                // were until populateInventoryFromLocal runs with the new data.
                if(fileName.equalsIgnoreCase("localdata.json")){
                    // If the saved text does not parse, getLocalData returns null and this call
                    // clears the cached inventory, even though the file was already written.
                    setLocalFileData(getLocalData(content));
                } else if(fileName.equalsIgnoreCase("remoteconfig.json")){
                    setRemoteConfigData(getRemoteConfigData(content));
                }
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Parses inventory JSON and stores it as the cached inventory as a side effect. On a null
     * parse result or any exception it returns null without touching the field.
     */
    public InventoryResponse getLocalData(String localJsonString){
        try {
            Gson gson =new Gson();
            InventoryResponse localInventoryResponse = gson.fromJson(localJsonString, InventoryResponse.class);
            if(localInventoryResponse != null){
                setLocalFileData(localInventoryResponse);
                return getLocalFileData();
            }
            return null;
        }
        catch (Exception ex){
            return null;
        }
    }

    /**
     * Parses remote config JSON. A non-null result also goes through setRemoteConfigData, which
     * re-derives remoteConfig. On failure it returns null and leaves both fields unchanged.
     */
    public RemoteConfigResponse getRemoteConfigData(String localJsonString){
        try {
            Gson gson =new Gson();
            RemoteConfigResponse remoteConfigResponse = gson.fromJson(localJsonString, RemoteConfigResponse.class);
            if(remoteConfigResponse != null){
                setRemoteConfigData(remoteConfigResponse);
                return remoteConfigResponse;
            }
            return null;
        }
        catch (Exception ex){
            return null;
        }
    }

    public InventoryResponse getLocalFileData() {
        return localFileData;
    }

    public void setLocalFileData(InventoryResponse localFileData) {
        this.localFileData = localFileData;
    }

    public RemoteConfigResponse getRemoteConfigData() {
        return remoteConfigData;
    }

    /**
     * Stores the response and extracts its body's remote config.
     */
    public void setRemoteConfigData(RemoteConfigResponse remoteConfigData) {
        this.remoteConfigData = remoteConfigData;
        try {
            // If the response, its body, or the config is missing, the exception is swallowed.
            // remoteConfigData then holds the new value while remoteConfig keeps its earlier
            // value.
            this.remoteConfig = remoteConfigData.getBody().getRemoteConfig();
        } catch (Exception ex) {
        }
    }

    /**
     * Copies the response's protocol list onto the manager when present and returns the manager's
     * list either way. A response without protocols therefore returns whatever the manager already
     * held. The argument itself must not be null.
     */
    public List<InventoryProtocol> getLocalProtocolList(InventoryResponse localInventoryResponse) {
        if (localInventoryResponse.getBody() != null && localInventoryResponse.getBody().getProtocols() != null) {
            atomManager.mProtocolInventoryList = localInventoryResponse.getBody().getProtocols();
        }
        return atomManager.mProtocolInventoryList;
    }

    /**
     * Reads policy JSON saved under the given key through FileStorage and converts it with Gson.
     * Any failure prints the stack trace and yields null.
     */
    public PolicyJsonResponse getPolicyJsonFromLocal(String key) {
        try {
            return Common.getObjectFromGSON(new FileStorage().read(key), PolicyJsonResponse.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Serializes the policy to JSON and writes it under the key. It is the counterpart of
     * getPolicyJsonFromLocal, and write errors are not caught here.
     */
    public void savePolicyJsonToLocal(String key, PolicyJsonResponse policyJsonResponse) {
        String json = Common.getJSON(policyJsonResponse);
        new FileStorage().write(key, json);
    }

    /**
     * Pushes every section of an inventory response onto the manager's fields. A section that is
     * absent keeps the manager's previous list. The order matters because the country, city and
     * channel mapping reads mProtocolList and mInventoryDataCenterList.
     */
    public void populateInventoryFromLocal(InventoryResponse localInventoryResponse) {
        if(localInventoryResponse != null){
            try {
                setLocalFileData(localInventoryResponse);
                // The reseller id reaches both the manager and the ConnectionDetails singleton.
                // This line dereferences the body before the body check that follows it.
                if (localInventoryResponse.getBody().getResellerId() != null) {
                    atomManager.setResellerId(localInventoryResponse.getBody().getResellerId());
                }
                if (localInventoryResponse.getBody() != null) {
                    ConnectionDetails.getConnectionDetails().setResellerId(localInventoryResponse.getBody().getResellerId());
                    if (localInventoryResponse.getBody().getProtocols() != null) {
                        // Protocols are set first. Every later mapping resolves protocol strings
                        // against mProtocolList, which keeps only protocols the manager reports as
                        // Android-supported.
                        atomManager.mProtocolInventoryList = localInventoryResponse.getBody().getProtocols();
                        atomManager.mProtocolList = getProtocolFromInventory(localInventoryResponse.getBody().getProtocols());
                    }
                    if (localInventoryResponse.getBody().getDataCenters() != null) {
                        // Data centers must be in place before countries and cities are mapped,
                        // because mapDataCentersToCountries and mapDataCentersToCities match ids
                        // against mInventoryDataCenterList.
                        atomManager.mInventoryDataCenterList = this.getInventoryDataCentersFromInventory(localInventoryResponse.getBody());
                        atomManager.mDataCenterList = getDataCentersFromInventoryDataCenters(localInventoryResponse.getBody().getDataCenters());
                    }
                    if (localInventoryResponse.getBody().getCountries() != null) {
                        // Both the raw inventory countries, used for DNS dialing, and the mapped
                        // Country models, used for selection, are kept.
                        atomManager.mCountryInventoryList = this.getInventoryCountriesFromInventory(localInventoryResponse.getBody());
                        atomManager.mCountryList = this.getCountriesFromInventory(localInventoryResponse.getBody());
                    }
                    if (localInventoryResponse.getBody().getOvpnConfiguration() != null) {
                        // The OpenVPN configurations are later looked up by configuration version
                        // when building TCP and UDP servers.
                        atomManager.mOvpnConfigurationList = localInventoryResponse.getBody().getOvpnConfiguration();
                    }
                    if (localInventoryResponse.getBody().getCities() != null) {
                        atomManager.mCityInventoryList = this.getInventoryCitiesFromInventory(localInventoryResponse.getBody());
                        atomManager.mCityList = getCitiesFromInventory(localInventoryResponse.getBody());
                    }
                    if (localInventoryResponse.getBody().getChannels() != null) {
                        atomManager.mChannelInventoryList = this.getInventoryChannelsFromInventory(localInventoryResponse.getBody());
                        atomManager.mChannelList = this.getChannelsFromInventory(localInventoryResponse.getBody());
                    }
                    if (localInventoryResponse.getBody().getSmartConnect() != null) {
                        atomManager.mSmartConnectInventoryList = this.getInventorySmartConnectFromInventory(localInventoryResponse.getBody());
                    }
                    if (localInventoryResponse.getBody().getAcknowledgementServer() != null) {
                        atomManager.mAcknowledgementServerInventoryList = this.getInventoryAcknowledgmentServersFromInventory(localInventoryResponse.getBody());
                    }
                    if (localInventoryResponse.getBody().getMpEvent() != null) {
                        atomManager.mpEventsList = localInventoryResponse.getBody().getMpEvent();
                        // The events are persisted with MPValidator before it is built, so build
                        // runs against the list just saved.
                        MPValidator.saveMPEvents(atomManager.getContext(), atomManager.mpEventsList);
                        MPValidator.build(atomManager.getContext());
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Queues an IP-dialing copy of a server. With IP dialing allowed, host resolution goes to
     * ChannelFetchTask, and the server is added to the manager's queue and counted only when the
     * task reports a non-empty url.
     */
    private void buildServerWithIp(Server server) {
        if(isAllowedToDialWithIP){
            // The remote config's IPv4-supported DNS list decides whether the task should add a
            // port. With no remote config loaded, getRemoteConfig supplies an empty RemoteConfig.
            boolean needToAddPort = Common.isIPv4SupportedDNS(server.getHost(), this.getRemoteConfig().getIpv4SupportedDNS());
            // Queues the server once its host has been resolved
            ChannelFetchTask channelFetchTask = new ChannelFetchTask(
                    server.getHost(), needToAddPort,
                    (url) -> {
                        // An empty or null url drops this copy. Nothing is queued and size is not
                        // incremented.
                        if(!TextUtils.isEmpty(url)){
                            server.setHost(url);
                            atomManager.mServerQueue.add(server);
                            this.size++;
                        }
                    }
            );
            channelFetchTask.execute();
        }
        else {
            // With IP dialing disabled the copy is queued unchanged. The size is bumped
            // immediately, so the caller's next fill check sees it.
            atomManager.mServerQueue.add(server);
            this.size++;
        }
    }

    /**
     * Adds IP-dialing copies of up to three DNS servers, in order, to the manager's server queue,
     * checking the six-server cap between them. Under JUnit no copies are queued.
     */
    private void populateServersWithIPFromLocal(Server firstServer, Server secondServer, Server thirdServer) {
        if (firstServer != null) {
            // The copy keeps host, versions, configuration, protocol, multiport, acknowledgement
            // server and port. The original Server instance stays untouched in the caller's queue.
            Server firstServerWithIp = buildServerForIP(firstServer);
            if (firstServerWithIp != null && !Common.isJUnitTest())
                buildServerWithIp(firstServerWithIp);
        }

        // When the hostname task path is used, size only grows inside the callback. This check
        // therefore sees the count as it stands when it runs.
        if (isServerQueCompletelyFilled()) {
            return;
        }

        if (secondServer != null) {
            Server secondServerWithIp = buildServerForIP(secondServer);
            if (secondServerWithIp != null && !Common.isJUnitTest())
                buildServerWithIp(secondServerWithIp);
        }

        if (isServerQueCompletelyFilled()) {
            return;
        }

        if (thirdServer != null) {
            Server thirdServerWithIp = buildServerForIP(thirdServer);
            if (thirdServerWithIp != null && !Common.isJUnitTest())
                buildServerWithIp(thirdServerWithIp);
        }
    }

    /**
     * Fills the queue for a selected channel. Up to three DNS servers are added, for the
     * properties' protocol, the recommended protocol and the secondary protocol, and then their
     * IP-dialing copies. Each step stops once six servers are counted. A null channel inventory
     * adds nothing.
     */
    public void populateServersFromLocalChannel(VPNProperties vpnProperties, Protocol recommendedProtocol, Protocol secondaryProtocol, Queue<Server> queue) {
        Channel selectedChannel =  vpnProperties.getChannel();
        Protocol selectedProtocol = vpnProperties.getProtocol();
        // Counting starts from what the queue already holds. For example, a queue with 4 servers
        // reaches 6 after two additions, and the method returns before the third lookup.
        this.size = queue.size();

        if(atomManager.mChannelInventoryList != null) {

            Server firstServer = null;

            // The lookup returns null when the channel, a matching protocol mapping or a DNS entry
            // with the preferred translation is absent. In that case nothing is queued for this
            // protocol.
            firstServer = getServerForDNSDialingFromInventoryChannel(atomManager.mChannelInventoryList, atomManager.mOvpnConfigurationList, selectedChannel, selectedProtocol, vpnProperties);
            if (firstServer != null) {
                queue.add(firstServer);
                this.size++;
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server secondServer = null;

            // A null recommended protocol skips this slot entirely, and secondServer stays null
            // for the IP step.
            if (recommendedProtocol != null) {
                secondServer = getServerForDNSDialingFromInventoryChannel(atomManager.mChannelInventoryList, atomManager.mOvpnConfigurationList, selectedChannel, recommendedProtocol, vpnProperties);
                if (secondServer != null) {
                    queue.add(secondServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server thirdServer = null;

            if (secondaryProtocol != null) {
                thirdServer = getServerForDNSDialingFromInventoryChannel(atomManager.mChannelInventoryList, atomManager.mOvpnConfigurationList, selectedChannel, secondaryProtocol, vpnProperties);
                if (thirdServer != null) {
                    queue.add(thirdServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            // The IP-dialing copies are added to the manager's own server queue, not the queue
            // passed in.
            populateServersWithIPFromLocal(firstServer, secondServer, thirdServer);
        }
    }

    /**
     * Same three-step fill as the channel variant, but the lookup matches the selected city by
     * numeric id. Its servers take their acknowledgement server from each DNS entry rather than
     * from the inventory's list.
     */
    public void populateServersFromLocalCity(VPNProperties vpnProperties, Protocol recommendedProtocol, Protocol secondaryProtocol, Queue<Server> queue) {
        com.lorrovia.core.models.City selectedCity =  vpnProperties.getCity();
        Protocol selectedProtocol = vpnProperties.getProtocol();
        // Resets the shared counter to the current queue length, so a previous call's count does
        // not carry over.
        this.size = queue.size();

        if(atomManager.mCityInventoryList != null) {

            Server firstServer = null;

            firstServer = getServerForDNSDialingFromInventoryCity(atomManager.mCityInventoryList, atomManager.mOvpnConfigurationList, selectedCity, selectedProtocol, vpnProperties);
            if (firstServer != null) {
                queue.add(firstServer);
                this.size++;
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server secondServer = null;
            if (recommendedProtocol != null) {
                secondServer = getServerForDNSDialingFromInventoryCity(atomManager.mCityInventoryList, atomManager.mOvpnConfigurationList, selectedCity, recommendedProtocol, vpnProperties);
                if (secondServer != null) {
                    queue.add(secondServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server thirdServer = null;

            if (secondaryProtocol != null) {
                thirdServer = getServerForDNSDialingFromInventoryCity(atomManager.mCityInventoryList, atomManager.mOvpnConfigurationList, selectedCity, secondaryProtocol, vpnProperties);
                if (thirdServer != null) {
                    queue.add(thirdServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            populateServersWithIPFromLocal(firstServer, secondServer, thirdServer);
        }
    }

    /**
     * Same three-step fill as the channel variant, keyed on the selected country's country string.
     * Like the city variant, the acknowledgement server comes from each DNS entry.
     */
    public void populateServersFromLocalCountry(VPNProperties vpnProperties, Protocol recommendedProtocol, Protocol secondaryProtocol, Queue<Server> queue) {
        com.lorrovia.core.models.Country selectedCountry = vpnProperties.getCountry();
        Protocol selectedProtocol = vpnProperties.getProtocol();
        // Resets the shared counter to the queue's current length before counting this call's
        // additions.
        this.size = queue.size();

        if(atomManager.mCountryInventoryList != null) {

            Server firstServer = null;

            firstServer = getServerForDNSDialingFromInventoryCountry(atomManager.mCountryInventoryList, atomManager.mOvpnConfigurationList, selectedCountry, selectedProtocol, vpnProperties);
            if (firstServer != null) {
                queue.add(firstServer);
                this.size++;
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server secondServer = null;

            if (recommendedProtocol != null) {
                secondServer = getServerForDNSDialingFromInventoryCountry(atomManager.mCountryInventoryList, atomManager.mOvpnConfigurationList, selectedCountry, recommendedProtocol, vpnProperties);
                if (secondServer != null) {
                    queue.add(secondServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server thirdServer = null;

            if (secondaryProtocol != null) {
                thirdServer = getServerForDNSDialingFromInventoryCountry(atomManager.mCountryInventoryList, atomManager.mOvpnConfigurationList, selectedCountry, secondaryProtocol, vpnProperties);
                if (thirdServer != null) {
                    queue.add(thirdServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            populateServersWithIPFromLocal(firstServer, secondServer, thirdServer);
        }
    }

    /**
     * Fills the queue from smart connect entries for three protocols in turn, where an entry must
     * carry every requested tag. The second and third servers are filtered against the first
     * before queueing.
     */
    public void populateServersFromLocalSmartConnect(List<SmartConnectTag> smartConnectTags, Protocol firstProtocol, Protocol secondProtocol, Protocol thirdProtocol, Queue<Server> queue) {
        this.size = queue.size();
        // Tags are compared as their toString values against each entry's tag strings. A null tag
        // list becomes an empty list, which any entry with a non-null tag list satisfies.
        ArrayList<String> tags = new ArrayList<>();
        if(smartConnectTags != null){
            for(int index = 0; index < smartConnectTags.size(); index++){
                tags.add(smartConnectTags.get(index).toString());
            }
        }
        // Entry is gated on mCountryInventoryList, while the lookups below read
        // mSmartConnectInventoryList and mOvpnConfigurationList.
        if(atomManager.mCountryInventoryList != null) {

            Server firstServer = null;

            // A null first protocol makes the lookup return null, so no first server is queued and
            // later servers are compared against nothing.
            firstServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tags, firstProtocol);
            if (firstServer != null) {
                queue.add(firstServer);
                this.size++;
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server secondServer = null;

            if (secondProtocol != null) {
                secondServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tags, secondProtocol);
                // A later server is queued only if there is no first server, or if both its host
                // and its protocol differ from the first. For example, a server with the same host
                // as the first but a different protocol is not queued.
                if (secondServer != null && (firstServer == null || (!secondServer.getHost().equals(firstServer.getHost()) && !secondServer.getProtocol().equals(firstServer.getProtocol())))) {
                    queue.add(secondServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            Server thirdServer = null;

            if (thirdProtocol != null) {
                thirdServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tags, thirdProtocol);
                if (thirdServer != null && (firstServer == null || (!thirdServer.getHost().equals(firstServer.getHost()) && !thirdServer.getProtocol().equals(firstServer.getProtocol())))) {
                    queue.add(thirdServer);
                    this.size++;
                }
            }

            if (isServerQueCompletelyFilled()) {
                return;
            }

            populateServersWithIPFromLocal(firstServer, secondServer, thirdServer);
        }
    }

    /**
     * Sets the manager's local secondary and tertiary protocols from the VPN properties. Depending
     * on the switch flags, it may instead derive them from the inventory's protocol switch list
     * for the primary protocol.
     */
    public void buildProtocolSwitch(VPNProperties vpnProperties) {

        if (vpnProperties.isProtocolSwitchEnabled()) {
            // The list always has three slots, with null standing for an unset secondary or
            // tertiary protocol. The distinct check below compares these three values.
            ArrayList<Protocol> protocols = new ArrayList<>();
            protocols.add(vpnProperties.getProtocol());
            if (vpnProperties.getSecondaryProtocol() != null) {
                protocols.add(1, vpnProperties.getSecondaryProtocol());
            } else {
                protocols.add(1, null);
            }
            if (vpnProperties.getTertiaryProtocol() != null) {
                protocols.add(2, vpnProperties.getTertiaryProtocol());
            } else {
                protocols.add(2, null);
            }
            // With recommended protocols enabled, explicit values are used only when both are set.
            // If either is missing, both are cleared and the inventory switch for the primary
            // protocol fills them.
            if (vpnProperties.isRecommendedProtocolEnabled) {
                if (vpnProperties.getSecondaryProtocol() != null && vpnProperties.getTertiaryProtocol() != null) {
                    atomManager.setLocalSecondaryProtocol(vpnProperties.getSecondaryProtocol());
                    atomManager.setLocalTertiaryProtocol(vpnProperties.getTertiaryProtocol());
                } else {
                    atomManager.setLocalSecondaryProtocol(null);
                    atomManager.setLocalTertiaryProtocol(null);
                    this.buildLocalProtocolSwitch(vpnProperties.getProtocol());
                }
            } else {
                // Without recommended protocols, the three slots are collapsed with distinct. More
                // than one distinct value means the caller supplied its own alternatives. A single
                // value, for example the same protocol in all three slots, falls back to the
                // inventory switch.
                List<Protocol> list = Linq.stream(protocols).distinct().toList();
                atomManager.setLocalSecondaryProtocol(null);
                atomManager.setLocalTertiaryProtocol(null);
                if (list != null && list.size() > 1) {
                    if (vpnProperties.getSecondaryProtocol() != null) {
                        atomManager.setLocalSecondaryProtocol(vpnProperties.getSecondaryProtocol());
                    }
                    if (vpnProperties.getTertiaryProtocol() != null) {
                        atomManager.setLocalTertiaryProtocol(vpnProperties.getTertiaryProtocol());
                    }
                } else {
                    this.buildLocalProtocolSwitch(vpnProperties.getProtocol());
                }
            }
        } else {
            // With the protocol switch disabled, only non-null properties are copied. A missing
            // one leaves the manager's previous local value in place.
            if(vpnProperties.getSecondaryProtocol() != null){
                atomManager.setLocalSecondaryProtocol(vpnProperties.getSecondaryProtocol());
            }
            if(vpnProperties.getTertiaryProtocol() != null){
                atomManager.setLocalTertiaryProtocol(vpnProperties.getTertiaryProtocol());
            }
        }
    }

    /**
     * Looks up the inventory switch only when the manager has inventory protocols and a primary
     * protocol is given. Otherwise the local protocols keep whatever the caller just set.
     */
    private void buildLocalProtocolSwitch(Protocol selectedProtocol){
        List<InventoryProtocol> inventoryProtocolList = atomManager.mProtocolInventoryList;
        if (inventoryProtocolList != null && selectedProtocol != null) {
            setProtocolSwitchFromLocalProtocolsList(selectedProtocol, inventoryProtocolList);
        }
    }

    /**
     * Finds the inventory entry whose protocol string equals the selected one and maps its first
     * two switch entries to protocols from the manager's list. The results are written as the
     * manager's local protocols and into the manager's VPN properties.
     */
    private void setProtocolSwitchFromLocalProtocolsList(Protocol selectedProtocol, List<InventoryProtocol> inventoryProtocols) {
        if (inventoryProtocols != null) {
            InventoryProtocol inventoryProtocol = (InventoryProtocol) Linq.stream(inventoryProtocols).where(new Predicate<InventoryProtocol>() {
                @Override
                public boolean apply(InventoryProtocol elem) {
                    return elem.getProtocol().equals(selectedProtocol.getProtocol());
                }
            }).firstOrNull();

            if (inventoryProtocol != null && inventoryProtocol.getProtocolSwitch() != null) {
                if (inventoryProtocol.getProtocolSwitch().size() > 0) {
                    // The first switch entry becomes the secondary protocol. It is accepted only
                    // if the manager reports it as Android-supported and it exists in the
                    // manager's protocol list.
                    final InventoryProtocolSwitch secondarySwitch = (InventoryProtocolSwitch) inventoryProtocol.getProtocolSwitch().get(0);
                    Protocol secondaryProtocol = null;
                    if (selectedProtocol != null && atomManager.getProtocolList() != null && secondarySwitch != null && atomManager.isAndroidSupportedProtocol(secondarySwitch.getProtocol()) && secondarySwitch.getProtocol() != null) {
                        secondaryProtocol = (Protocol) Linq.stream(atomManager.getProtocolList()).where(new Predicate<Protocol>() {
                            @Override
                            public boolean apply(Protocol elem) {
                                return elem.getProtocol().equals(secondarySwitch.getProtocol());
                            }
                        }).firstOrNull();
                    }

                    if (secondaryProtocol != null) {
                        atomManager.setLocalSecondaryProtocol(secondaryProtocol);
                        if (atomManager.getVPNProperties() != null) {
                            atomManager.getVPNProperties().setSecondaryProtocol(secondaryProtocol);
                        }
                    } else {
                        // When the first switch entry cannot be resolved, the properties'
                        // secondary protocol is cleared. The manager's local secondary keeps its
                        // current value.
                        atomManager.getVPNProperties().setSecondaryProtocol(null);
                    }
                }

                if (inventoryProtocol.getProtocolSwitch().size() > 1) {
                    // The second switch entry becomes the tertiary protocol, accepted under the
                    // same supported-and-listed rule as the secondary.
                    final InventoryProtocolSwitch tertiarySwitch = (InventoryProtocolSwitch) inventoryProtocol.getProtocolSwitch().get(1);
                    Protocol tertiaryProtocol = null;
                    if (selectedProtocol != null && atomManager.getProtocolList() != null && tertiarySwitch != null && atomManager.isAndroidSupportedProtocol(tertiarySwitch.getProtocol()) && tertiarySwitch.getProtocol() != null) {
                        tertiaryProtocol = (Protocol) Linq.stream(atomManager.getProtocolList()).where(new Predicate<Protocol>() {
                            @Override
                            public boolean apply(Protocol elem) {
                                return elem.getProtocol().equals(tertiarySwitch.getProtocol());
                            }
                        }).firstOrNull();
                    }

                    if (tertiaryProtocol != null) {
                        atomManager.setLocalTertiaryProtocol(tertiaryProtocol);
                        if (atomManager.getVPNProperties() != null) {
                            // If no secondary protocol ended up in the properties, the tertiary is
                            // promoted into the secondary slot and the tertiary slot is cleared.
                            // For example, an unsupported first entry with a valid second entry
                            // gives the properties a secondary only. The manager's local tertiary
                            // still holds that protocol.
                            if (atomManager.getVPNProperties().getSecondaryProtocol() == null) {
                                atomManager.getVPNProperties().setSecondaryProtocol(tertiaryProtocol);
                                atomManager.getVPNProperties().setTertiaryProtocol(null);
                            } else {
                                atomManager.getVPNProperties().setTertiaryProtocol(tertiaryProtocol);
                            }
                        }
                    } else {
                        atomManager.getVPNProperties().setTertiaryProtocol(null);
                    }
                } else {
                    // With fewer than two switch entries, the tertiary is cleared on both the
                    // manager and the properties.
                    atomManager.setLocalTertiaryProtocol(null);
                    if (atomManager.getVPNProperties() != null) {
                        atomManager.getVPNProperties().setTertiaryProtocol(null);
                    }
                }
            }
        }
    }

    /**
     * Returns every protocol in the manager's mapped list whose protocol string equals the one in
     * the VPN properties. The selected protocol must be set, or the predicate throws.
     */
    public List<Protocol> getProtocolSwitch(VPNProperties vpnProperties){

        List<Protocol> protocolSwitch = Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
            @Override
            public boolean apply(Protocol elem) {
                return elem.getProtocol().equals(vpnProperties.getProtocol().getProtocol());
            }
        }).toList();
        return protocolSwitch;
    }

    /**
     * Re-stores a remote config response so that remoteConfig is derived from it. A null response
     * changes nothing.
     */
    public void populateRemoteConfig(RemoteConfigResponse remoteConfigResponse) {
        if(remoteConfigResponse != null){
            try {
                setRemoteConfigData(remoteConfigResponse);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Resolves the data centers mapped to one inventory country by id against the manager's data
     * center list. Each match is returned as a fresh copy of id, name, ping address, host name and
     * response time, without the reachable flag.
     */
    public List<InventoryDataCenter> getDataCentersByCountrySlug(String countrySlug) {

        try {

            // The slug is compared with each inventory country's country string using exact
            // equals.
            InventoryCountry selectedCountry = getInventoryCountryFromInventoryByCountrySlug(atomManager.mCountryInventoryList,countrySlug);

            if (selectedCountry != null && atomManager.mInventoryDataCenterList != null && selectedCountry.getDataCentersMapping() != null && atomManager.mInventoryDataCenterList != null && !atomManager.mInventoryDataCenterList.isEmpty()) {

                List<InventoryDataCenter> mappedDataCenterList = new ArrayList<>();

                for (InventoryDataCenter dc : selectedCountry.getDataCentersMapping()) {

                    InventoryDataCenter matchedDataCenter = Linq.stream(atomManager.mInventoryDataCenterList).where(new Predicate<InventoryDataCenter>() {
                        @Override
                        public boolean apply(InventoryDataCenter elem) {

                            boolean isAllowed = false;

                            if (elem != null && elem.getId() != null  && elem.getId().equals(dc.getId())) {
                                isAllowed = true;
                            }
                            return isAllowed;

                        }
                    }).firstOrNull();

                    // Mapping entries with no matching id are skipped. The result can therefore be
                    // empty, while null means the country or a required list was missing or an
                    // exception occurred.
                    if (matchedDataCenter != null) {

                        InventoryDataCenter dataCenter = new InventoryDataCenter();
                        dataCenter.setId(matchedDataCenter.getId());
                        dataCenter.setName(matchedDataCenter.getName());
                        dataCenter.setPingIpAddress(matchedDataCenter.getPingIpAddress());
                        dataCenter.setHostName(matchedDataCenter.getHostName());
                        dataCenter.setResponseTime(matchedDataCenter.getResponseTime());
                        mappedDataCenterList.add(dataCenter);
                    }
                }
                return mappedDataCenterList;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * City counterpart of getDataCentersByCountrySlug. The city is found by numeric id and its
     * InventoryDataCenterMap entries are matched by id.
     */
    public List<InventoryDataCenter> getDataCentersByCityId(int cityId) {
        try {

            InventoryCity selectedCity = getInventoryCityFromInventoryByCityId(atomManager.mCityInventoryList,cityId);

            if (selectedCity != null && atomManager.mInventoryDataCenterList != null && selectedCity.getDataCentersMapping() != null && atomManager.mInventoryDataCenterList != null && !atomManager.mInventoryDataCenterList.isEmpty()) {

                List<InventoryDataCenter> mappedDataCenterList = new ArrayList<>();

                for (InventoryDataCenterMap dc : selectedCity.getDataCentersMapping()) {

                    InventoryDataCenter matchedDataCenter = Linq.stream(atomManager.mInventoryDataCenterList).where(new Predicate<InventoryDataCenter>() {
                        @Override
                        public boolean apply(InventoryDataCenter elem) {

                            boolean isAllowed = false;

                            if (elem != null && elem.getId() != null && elem.getId().equals(dc.getId())) {
                                isAllowed = true;
                            }
                            return isAllowed;

                        }
                    }).firstOrNull();

                    if (matchedDataCenter != null) {

                        InventoryDataCenter dataCenter = new InventoryDataCenter();
                        dataCenter.setId(matchedDataCenter.getId());
                        dataCenter.setName(matchedDataCenter.getName());
                        dataCenter.setPingIpAddress(matchedDataCenter.getPingIpAddress());
                        dataCenter.setHostName(matchedDataCenter.getHostName());
                        dataCenter.setResponseTime(matchedDataCenter.getResponseTime());

                        mappedDataCenterList.add(dataCenter);
                    }
                }
                return mappedDataCenterList;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Turns a country's data center references into DataCenter models by taking, for each
     * reference, the first manager data center with the same id. Output order follows the input,
     * and references without a match are dropped.
     */
    public List<DataCenter> mapDataCentersToCountries(List<InventoryDataCenter> dataCenters) {

        try {
            // An empty manager list or an empty input returns null rather than an empty list. A
            // null input throws, which the catch turns into null as well.
            if (atomManager != null && !atomManager.mInventoryDataCenterList.isEmpty() && !dataCenters.isEmpty()) {

                List<DataCenter> mappedDataCenterList = new ArrayList<>();

                for (InventoryDataCenter dc : dataCenters) {
                    for (InventoryDataCenter mappedDc : atomManager.mInventoryDataCenterList) {
                        if (mappedDc != null && mappedDc.getId() != null && mappedDc.getId().equals(dc.getId())) {
                            mappedDataCenterList.add(fillDataCenterData(mappedDc));
                            break;
                        }
                    }
                }
                return mappedDataCenterList;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * City counterpart of mapDataCentersToCountries, taking InventoryDataCenterMap references with
     * the same first-match-by-id rule.
     */
    public List<DataCenter> mapDataCentersToCities(List<InventoryDataCenterMap> dataCenters) {
        try {
            if (atomManager != null && !atomManager.mInventoryDataCenterList.isEmpty() && !dataCenters.isEmpty()) {

                List<DataCenter> mappedDataCenterList = new ArrayList<>();

                for (InventoryDataCenterMap dc : dataCenters) {
                    for (InventoryDataCenter mappedDc : atomManager.mInventoryDataCenterList) {
                        if (mappedDc != null && mappedDc.getId() != null && mappedDc.getId().equals(dc.getId())) {
                            mappedDataCenterList.add(fillDataCenterData(mappedDc));
                            break;
                        }
                    }
                }
                return mappedDataCenterList;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Copies an inventory data center into the model, including the reachable flag that the
     * by-country and by-city lookups leave out.
     */
    private DataCenter fillDataCenterData(InventoryDataCenter dataCenter) {
        DataCenter mappedDataCenter = new DataCenter();
        mappedDataCenter.setId(dataCenter.getId());
        mappedDataCenter.setName(dataCenter.getName());
        mappedDataCenter.setHostName(dataCenter.getHostName());
        mappedDataCenter.setPingIpAddress(dataCenter.getPingIpAddress());
        mappedDataCenter.setReachable(dataCenter.getReachable());
        mappedDataCenter.setResponseTime(dataCenter.getResponseTime());
        return mappedDataCenter;
    }

    /**
     * True as soon as one entry has a non-null id and a response time above 0. For example,
     * response times 0, 0 and 35 give true, and a list whose times are all 0 gives false.
     */
    public boolean isValidDataCenters(List<DataCenter> dataCenters){
        try {
            if(dataCenters != null) {
                for (DataCenter dataCenter : dataCenters) {
                    if(dataCenter != null && dataCenter.getId() != null && dataCenter.getResponseTime() > 0){
                        return true;
                    }
                }
            }
        }
        catch (Exception ex){

        }
        return false;
    }

    /**
     * Builds one DNS-dialing server for a country and protocol. It finds the country, gathers the
     * DNS entries of every protocol mapping with that protocol string, narrows them for freemium
     * users, and keeps only entries whose IP translation matches the preferred LFO value. The
     * first surviving entry is built into a server.
     */
    public Server getServerForDNSDialingFromInventoryCountry(List<InventoryCountry> countries, List<InventoryOvpnConfiguration> configurations, com.lorrovia.core.models.Country selectedCountry, Protocol protocol,VPNProperties vpnProperties) {
        if(countries != null && selectedCountry != null && protocol != null){
            InventoryCountry inventoryCountry = Linq.stream(countries).where(new Predicate<InventoryCountry>() {
                @Override
                public boolean apply(InventoryCountry elem) {
                    // Countries are matched on their country string with exact equals, and the
                    // first match wins.
                    return elem.getCountry().equals(selectedCountry.getCountry());
                }
            }).firstOrNull();
            if(inventoryCountry == null){
                return null;
            }
            List<InventoryProtocolMap> localProtocolMap = Linq.stream(inventoryCountry.getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                @Override
                public boolean apply(InventoryProtocolMap elem) {
                    return elem.getProtocol().equals(protocol.getProtocol());
                }
            }).toList();

            if(localProtocolMap == null || localProtocolMap.isEmpty()){
                return null;
            }

            List<InventoryDns> localDns = new ArrayList<>();
            // DNS lists from all matching mappings are concatenated in mapping order. That order
            // decides which entry buildLFOServer picks first.
            for (InventoryProtocolMap dns : localProtocolMap) {
                localDns.addAll(dns.getDns());
            }

            if(localDns.isEmpty()){
                return null;
            }

            List<InventoryDns> freemiumDns = new ArrayList<>();
            // For freemium users, entries tagged TAG_FREEMIUM are used, falling back to
            // TAG_HYBRID. Having neither returns null, so freemium users never fall back to the
            // full DNS list.
            if (AtomManager.getInstance() != null && AtomManager.getInstance().getAtomConfiguration().getSDKUserType() == UserType.FREEMIUM) {

                freemiumDns = Linq.stream(localDns).where(new Predicate<InventoryDns>() {
                    @Override
                    public boolean apply(InventoryDns elem) {
                        return elem.getTags().contains("TAG_FREEMIUM");
                    }
                }).toList();

                if (freemiumDns.isEmpty()) {
                    freemiumDns = Linq.stream(localDns).where(new Predicate<InventoryDns>() {
                        @Override
                        public boolean apply(InventoryDns elem) {
                            return elem.getTags().contains("TAG_HYBRID");
                        }
                    }).toList();
                }

                if (freemiumDns.isEmpty()) {
                    return null;
                }
            }

            // Other users reach this line with freemiumDns still empty and therefore use the full
            // list. The translation match is case-insensitive against the preferred LFO value's
            // toString.
            List<InventoryDns> sortedDns = Linq.stream(!freemiumDns.isEmpty() ? freemiumDns : localDns).where(new Predicate<InventoryDns>() {
                @Override
                public boolean apply(InventoryDns elem) {
                    return elem.getIpTranslation().equalsIgnoreCase(vpnProperties.getPreferredLFO().toString());
                }
            }).toList();

            if(sortedDns.isEmpty()){
                return null;
            }

            // Passing false makes TCP and UDP servers take their acknowledgement server from the
            // chosen DNS entry.
            return buildLFOServer(sortedDns,configurations,protocol, vpnProperties, false);
        }
        return null;
    }

    /**
     * City counterpart of the country lookup. The city is matched by numeric id with ==, and
     * otherwise the same mapping, freemium and translation filters apply.
     */
    public Server getServerForDNSDialingFromInventoryCity(List<InventoryCity> cities, List<InventoryOvpnConfiguration> configurations, com.lorrovia.core.models.City selectedCity, Protocol protocol,VPNProperties vpnProperties) {
        if(cities != null && selectedCity != null && protocol != null){
            InventoryCity inventoryCity = Linq.stream(cities).where(new Predicate<InventoryCity>() {
                @Override
                public boolean apply(InventoryCity elem) {
                    return elem.getId() == selectedCity.getId();
                }
            }).firstOrNull();
            if(inventoryCity == null){
                return null;
            }
            List<InventoryProtocolMap> localProtocolMap = Linq.stream(inventoryCity.getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                @Override
                public boolean apply(InventoryProtocolMap elem) {
                    return elem.getProtocol().equals(protocol.getProtocol());
                }
            }).toList();

            if(localProtocolMap == null || localProtocolMap.isEmpty()){
                return null;
            }

            List<InventoryDns> localDns = new ArrayList<>();
            for (InventoryProtocolMap dns : localProtocolMap) {
                localDns.addAll(dns.getDns());
            }

            if(localDns.isEmpty()){
                return null;
            }

            List<InventoryDns> freemiumDns = new ArrayList<>();
            if (AtomManager.getInstance() != null && AtomManager.getInstance().getAtomConfiguration().getSDKUserType() == UserType.FREEMIUM) {

                freemiumDns = Linq.stream(localDns).where(new Predicate<InventoryDns>() {
                    @Override
                    public boolean apply(InventoryDns elem) {
                        return elem.getTags().contains("TAG_FREEMIUM");
                    }
                }).toList();

                if (freemiumDns.isEmpty()) {
                    freemiumDns = Linq.stream(localDns).where(new Predicate<InventoryDns>() {
                        @Override
                        public boolean apply(InventoryDns elem) {
                            return elem.getTags().contains("TAG_HYBRID");
                        }
                    }).toList();
                }

                if (freemiumDns.isEmpty()) {
                    return null;
                }
            }

            List<InventoryDns> sortedDns = Linq.stream(!freemiumDns.isEmpty() ? freemiumDns : localDns).where(new Predicate<InventoryDns>() {
                @Override
                public boolean apply(InventoryDns elem) {
                    return elem.getIpTranslation().equalsIgnoreCase(vpnProperties.getPreferredLFO().toString());
                }
            }).toList();

            if(sortedDns.isEmpty()){
                return null;
            }

            return buildLFOServer(sortedDns,configurations,protocol, vpnProperties, false);
        }
        return null;
    }

    /**
     * Channel counterpart of the country lookup. The channel is matched by id with equals, and it
     * passes true so TCP and UDP servers take the first acknowledgement server from the inventory
     * list.
     */
    public Server getServerForDNSDialingFromInventoryChannel(List<InventoryChannel> channels, List<InventoryOvpnConfiguration> configurations, Channel selectedChannel, Protocol protocol,VPNProperties vpnProperties) {
        if(channels != null && selectedChannel != null && protocol != null){
            InventoryChannel inventoryChannel = Linq.stream(channels).where(new Predicate<InventoryChannel>() {
                @Override
                public boolean apply(InventoryChannel elem) {
                    return elem.getId().equals(selectedChannel.getId());
                }
            }).firstOrNull();
            if(inventoryChannel == null){
                return null;
            }
            List<InventoryProtocolMap> localProtocolMap = Linq.stream(inventoryChannel.getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                @Override
                public boolean apply(InventoryProtocolMap elem) {
                    return elem.getProtocol().equals(protocol.getProtocol());
                }
            }).toList();

            if(localProtocolMap == null || localProtocolMap.isEmpty()){
                return null;
            }

            List<InventoryDns> localDns = new ArrayList<>();
            for (InventoryProtocolMap dns : localProtocolMap) {
                localDns.addAll(dns.getDns());
            }

            if(localDns.isEmpty()){
                return null;
            }

            List<InventoryDns> freemiumDns = new ArrayList<>();
            if (AtomManager.getInstance() != null && AtomManager.getInstance().getAtomConfiguration().getSDKUserType() == UserType.FREEMIUM) {

                freemiumDns = Linq.stream(localDns).where(new Predicate<InventoryDns>() {
                    @Override
                    public boolean apply(InventoryDns elem) {
                        return elem.getTags().contains("TAG_FREEMIUM");
                    }
                }).toList();

                if (freemiumDns.isEmpty()) {
                    freemiumDns = Linq.stream(localDns).where(new Predicate<InventoryDns>() {
                        @Override
                        public boolean apply(InventoryDns elem) {
                            return elem.getTags().contains("TAG_HYBRID");
                        }
                    }).toList();
                }

                if (freemiumDns.isEmpty()) {
                    return null;
                }
            }

            List<InventoryDns> sortedDns = Linq.stream(!freemiumDns.isEmpty() ? freemiumDns : localDns).where(new Predicate<InventoryDns>() {
                @Override
                public boolean apply(InventoryDns elem) {
                    return elem.getIpTranslation().equalsIgnoreCase(vpnProperties.getPreferredLFO().toString());
                }
            }).toList();

            if(sortedDns.isEmpty()){
                return null;
            }

            return buildLFOServer(sortedDns,configurations,protocol, vpnProperties, true);
        }
        return null;
    }

    /**
     * Builds a server from the first smart connect entry with the requested protocol whose tags
     * include every requested tag. IKEV needs no OpenVPN configuration, while other protocols
     * return null when no configuration matches the entry's version.
     */
    public Server getServerForDNSDialingFromInventorySmartConnect(List<InventorySmartConnect> smartConnects, List<InventoryOvpnConfiguration> configurations, List<String> tags, Protocol protocol) {
        if(smartConnects != null && protocol != null){
            try {
                InventorySmartConnect selectedResellerSmartConnect = Linq.stream(smartConnects).where(new Predicate<InventorySmartConnect>() {
                    @Override
                    public boolean apply(InventorySmartConnect smartConnect) {
                        boolean isAllowed = false;
                        if(smartConnect != null && smartConnect.getProtocol().equals(protocol.getProtocol()) && smartConnect.getTags() != null && smartConnect.getTags().containsAll(tags)){
                            isAllowed = true;
                        }
                        return isAllowed;
                    }
                }).firstOrNull();
                if(selectedResellerSmartConnect != null){
                    Connection connection = new Connection();
                    connection.mUseUdp = false;
                    Server server = null;
                    final String configurationVersion = selectedResellerSmartConnect.getConfigurationVersion();
                    // The configuration is looked up before branching on protocol, so IKEV also
                    // performs the lookup but ignores the result.
                    String configurationConfiguration = getOvpnConfigurationFromLocal(configurations,configurationVersion, protocol);
                    if (protocol.getProtocol().equals("IKEV")) {
                        server = new Server();
                        server.setHost(selectedResellerSmartConnect.getDns());
                        server.setProtocol(protocol.getProtocol());
                        server.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
                        // The protocol's default port is applied only when it is set and positive.
                        // Otherwise the Server's own port value is left as is.
                        if (protocol.getDefaultPortNumber() != null && protocol.getDefaultPortNumber() > 0) {
                            server.setPortNumber(String.valueOf(protocol.getDefaultPortNumber()));
                        }
                        return server;
                    } else {
                        if (!TextUtils.isEmpty(configurationConfiguration)) {
                            server = new Server();
                            server.setHost(selectedResellerSmartConnect.getDns());
                            server.setConfigurationVersion(configurationVersion);
                            server.setProtocol(protocol.getProtocol());
                            if (server.getProtocol().equals("UDP")) {
                                connection.mUseUdp = true;
                            }
                            server.setConfiguration(configurationConfiguration);
                            server.setMultiPort(selectedResellerSmartConnect.isMultiPort());
                            server.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
                            // Smart connect servers always take the first inventory
                            // acknowledgement server when that list is non-empty.
                            if(atomManager.mAcknowledgementServerInventoryList != null && !atomManager.mAcknowledgementServerInventoryList.isEmpty()){
                                server.setAcknowledgementServer(atomManager.mAcknowledgementServerInventoryList.get(0).getDns());
                            }
                            if (protocol.getDefaultPortNumber() != null && protocol.getDefaultPortNumber() > 0) {
                                server.setPortNumber(String.valueOf(protocol.getDefaultPortNumber()));
                            }
                            return server;
                        }
                    }
                }
            }
            catch (Exception ex){

            }
        }
        return null;
    }

    /**
     * Turns a non-empty, already filtered DNS list into a Server. IKEV takes the first entry. TCP
     * and UDP may narrow to TAG_QR entries, may prefer a TAG_OVPN_OBF entry, then attach the
     * OpenVPN configuration and acknowledgement server. Any other protocol string, or an
     * exception, gives null.
     */
    private Server buildLFOServer(List<InventoryDns> sortedDns, List<InventoryOvpnConfiguration> configurations,Protocol protocol, VPNProperties vpnProperties, boolean canSetAcknowledgmentServer){
        try {
            Server server = new Server();
            final Connection connection = new Connection();
            connection.mUseUdp = false;

            if ("IKEV".equals(protocol.getProtocol())) {
                // Callers return early on an empty list, so index 0 exists here.
                InventoryDns ikevDns = sortedDns.get(0);
                buildCommonServerParams(protocol, ikevDns, server);
                return server;
            }
            else if("TCP".equals(protocol.getProtocol()) || "UDP".equals(protocol.getProtocol())) {
                List<InventoryDns> quantumResistantServers = new ArrayList<>();
                // When the properties ask for a TAG_QR server and none of the candidates carries
                // that tag, no server is built at all.
                if(vpnProperties.dialWithQuantumResistantServer()){
                    for(InventoryDns inventoryDns : sortedDns){
                        if(inventoryDns.getTags().contains("TAG_QR")){
                            quantumResistantServers.add(inventoryDns);
                        }
                    }
                    if(quantumResistantServers.isEmpty()){
                        return null;
                    }
                }
                List<InventoryDns> duplicateSortedDns = sortedDns;
                if (!quantumResistantServers.isEmpty()){
                    duplicateSortedDns = quantumResistantServers;
                }

                InventoryDns dns = null;
                // When the singleton manager requires it, the first candidate tagged TAG_OVPN_OBF
                // is chosen. Without such a candidate, the fallback below picks the first
                // candidate.
                if (AtomManager.getInstance() != null && AtomManager.getInstance().isObfuscatedServerRequired()) {
                    for (InventoryDns obDns : duplicateSortedDns) {
                        if (obDns.getTags().contains("TAG_OVPN_OBF")) {
                            dns = obDns;
                            buildCommonServerParams(protocol, dns, server);
                            break;
                        }
                    }
                }

                if(dns == null){
                    dns = duplicateSortedDns.get(0);
                    buildCommonServerParams(protocol, dns, server);
                }

                // The flags come from the chosen entry's tags, so a tagged entry picked by the
                // plain fallback is still marked.
                if(dns.getTags().contains("TAG_QR")){
                    server.setQrServer(1);
                }

                if(dns.getTags().contains("TAG_OVPN_OBF")){
                    server.setOvpnObf(1);
                }

                final String configurationVersion = dns.getConfigurationVersion();

                if("UDP".equals(server.getProtocol())){
                    connection.mUseUdp = true;
                }

                // A missing configuration yields an empty string. Unlike the smart connect path,
                // the server is still returned in that case.
                String configurationConfiguration = getOvpnConfigurationFromLocal(configurations,configurationVersion, protocol);
                server.setConfiguration(configurationConfiguration);
                server.setMultiPort(dns.isMultiPort());
                server.setConfigurationVersion(dns.getConfigurationVersion());
                // Channel servers use the first inventory acknowledgement server. Country and city
                // servers copy the value stored on the DNS entry, which may be null.
                if(canSetAcknowledgmentServer){
                    if(atomManager.mAcknowledgementServerInventoryList != null && !atomManager.mAcknowledgementServerInventoryList.isEmpty()){
                        server.setAcknowledgementServer(atomManager.mAcknowledgementServerInventoryList.get(0).getDns());
                    }
                }
                else {
                    server.setAcknowledgementServer(dns.getAcknowledgementServer());
                }

                return server;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the fields shared by every DNS-built server: host from the DNS name, the protocol
     * string and the speed test method.
     */
    private void buildCommonServerParams(Protocol protocol, InventoryDns ikevDns, Server server) {
        server.setHost(ikevDns.getName());
        server.setProtocol(protocol.getProtocol());
        server.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
        // The IP translation becomes 0 only when the entry's text equals IPTranslation.NON_NAT
        // ignoring case. Every other value, including an unknown one, becomes 1.
        if (ikevDns.getIpTranslation().equalsIgnoreCase(IPTranslation.NON_NAT.toString())) {
            server.setIpTranslation(0);
        } else {
            server.setIpTranslation(1);
        }
        server.getIpTranslation();
        // A DNS port of 0 or less leaves the Server's port unset, so the protocol's default
        // applies elsewhere.
        if (ikevDns.getPortNumber() > 0) {
            server.setPortNumber(String.valueOf(ikevDns.getPortNumber()));
        }
    }

    /**
     * Smart connect lookup over a given response's own lists rather than the manager's lists. A
     * response without a body ends in the swallowed exception and null.
     */
    public Server getSmartConnectForDNSDialing(InventoryResponse localInventoryResponse, List<String> tags, Protocol protocol) {

        if (localInventoryResponse != null) {
            try {
                return getServerForDNSDialingFromInventorySmartConnect(localInventoryResponse.getBody().getSmartConnect(),localInventoryResponse.getBody().getOvpnConfiguration(), tags,protocol);
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Country lookup using the country and protocol from the VPN properties against a given
     * response rather than the manager's lists.
     */
    public Server getServerForDNSDialingForCountry(InventoryResponse localInventoryResponse, VPNProperties vpnProperties) {

        if (localInventoryResponse != null) {
            try {
                return getServerForDNSDialingFromInventoryCountry(localInventoryResponse.getBody().getCountries(),localInventoryResponse.getBody().getOvpnConfiguration(), vpnProperties.getCountry(),vpnProperties.getProtocol(), vpnProperties);
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * City lookup using the city and protocol from the VPN properties against a given response.
     */
    public Server getServerForDNSDialingForCity(InventoryResponse localInventoryResponse, VPNProperties vpnProperties) {

        if (localInventoryResponse != null) {
            try {
                return getServerForDNSDialingFromInventoryCity(localInventoryResponse.getBody().getCities(),localInventoryResponse.getBody().getOvpnConfiguration(), vpnProperties.getCity(),vpnProperties.getProtocol(), vpnProperties);
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Channel lookup using the channel and protocol from the VPN properties against a given
     * response.
     */
    public Server getServerForDNSDialingForChannel(InventoryResponse localInventoryResponse, VPNProperties vpnProperties) {

        if (localInventoryResponse != null) {
            try {
                return getServerForDNSDialingFromInventoryChannel(localInventoryResponse.getBody().getChannels(),localInventoryResponse.getBody().getOvpnConfiguration(), vpnProperties.getChannel(),vpnProperties.getProtocol(), vpnProperties);
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Returns the body's data centers with duplicates removed by distinct, as judged by
     * InventoryDataCenter's equality.
     */
    public List<InventoryDataCenter> getInventoryDataCentersFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getDataCenters() != null && inventoryBody.getDataCenters() != null) {
                List<InventoryDataCenter> dataCenterList = Linq.stream(inventoryBody.getDataCenters()).distinct().toList();
                return dataCenterList;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Pass-through to the body's country list, or null when the body or the list is missing.
     */
    public List<InventoryCountry> getInventoryCountriesFromInventory(InventoryBody inventoryBody) {

        try {
            if (inventoryBody != null && inventoryBody.getCountries() != null) {
                return inventoryBody.getCountries();
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public List<InventoryCity> getInventoryCitiesFromInventory(InventoryBody inventoryBody) {

        try {
            if (inventoryBody != null && inventoryBody.getCities() != null) {
                return inventoryBody.getCities();
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public List<InventoryChannel> getInventoryChannelsFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getChannels() != null) {
                return inventoryBody.getChannels();
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Returns the inventory's default policy, or null when the response, body or policy is
     * missing.
     */
    public PolicyJsonResponse getDefaultPolicy(InventoryResponse localInventoryResponse) {
        try {
            if (localInventoryResponse != null && localInventoryResponse.getBody() != null && localInventoryResponse.getBody().getDefaultPolicy() != null && localInventoryResponse.getBody().getDefaultPolicy() != null) {
                return localInventoryResponse.getBody().getDefaultPolicy();
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Builds credentials from the first default account in the cached inventory. Both username and
     * password must be non-empty, and the password is passed through getDCP.
     */
    public VPNCredentials getDefaultAccount() {
        try {
            if(getLocalFileData() != null){
                InventoryDefaultAccount defaultAccount =  getDefaultAccountFromLocal(getLocalFileData());

                if(defaultAccount != null && !TextUtils.isEmpty(defaultAccount.getVpnUsername()) && !TextUtils.isEmpty(defaultAccount.getVpnPassword())){
                    VPNCredentials vpnCredentials = new VPNCredentials(defaultAccount.getVpnUsername(), getDCP(defaultAccount.getVpnPassword()));
                    return vpnCredentials;
                }
            }

        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Outside JUnit the stored value is passed to CryptoHelper.decrypt with the key from
     * Xyz.getDC(). Under JUnit it is returned unchanged.
     */
    private String getDCP(String dp) throws Exception {
        if(!(Common.isJUnitTest())) {
            return CryptoHelper.decrypt(dp, Xyz.getDC());
        }
        return dp;
    }

    /**
     * Only the first default account is used. An empty list gives null.
     */
    public InventoryDefaultAccount getDefaultAccountFromLocal(InventoryResponse localInventoryResponse) {
        try {
            if (localInventoryResponse != null && localInventoryResponse.getBody() != null && localInventoryResponse.getBody().getDefaultAccount() != null && localInventoryResponse.getBody().getDefaultAccount().size() > 0) {
                return localInventoryResponse.getBody().getDefaultAccount().get(0);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Resolves the cached inventory's first default country to the manager's Country model by
     * matching country strings. It is null when there is no default or no match.
     */
    public com.lorrovia.core.models.Country getDefaultCountry() {
        try {
            if(getLocalFileData() != null){
                InventoryDefaultCountry defaultCountry = getDefaultCountryFromLocal(getLocalFileData());
                if(defaultCountry != null && !TextUtils.isEmpty(defaultCountry.getCountry())){
                    final InventoryDefaultCountry finalLocalDefaultCountry = defaultCountry;
                    com.lorrovia.core.models.Country selectedCountry = Linq.stream(atomManager.mCountryList).where(new Predicate<com.lorrovia.core.models.Country>() {
                        @Override
                        public boolean apply(com.lorrovia.core.models.Country elem) {
                            return elem.getCountry().equals(finalLocalDefaultCountry.getCountry());
                        }
                    }).firstOrNull();
                    return selectedCountry;
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public InventoryDefaultCountry getDefaultCountryFromLocal(InventoryResponse localInventoryResponse) {
        try {
            if (localInventoryResponse != null && localInventoryResponse.getBody() != null && localInventoryResponse.getBody().getDefaultCountries() != null && !localInventoryResponse.getBody().getDefaultCountries().isEmpty()) {
                return localInventoryResponse.getBody().getDefaultCountries().get(0);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Resolves the default policy's first country to a manager Country by comparing the policy
     * entry's ISO code with each model's country string.
     */
    public com.lorrovia.core.models.Country getDefaultCountryFromPolicy() {
        try {
            if(getLocalFileData() != null){
                PolicyJsonResponse localPolicy = getDefaultPolicy(getLocalFileData());
                if(localPolicy != null && localPolicy.getCountry() != null && localPolicy.getCountry().size() > 0){
                    final Country finalDefaultPolicy = localPolicy.getCountry().get(0);
                    com.lorrovia.core.models.Country selectedCountry = Linq.stream(atomManager.mCountryList).where(new Predicate<com.lorrovia.core.models.Country>() {
                        @Override
                        public boolean apply(com.lorrovia.core.models.Country elem) {
                            return elem.getCountry().equals(finalDefaultPolicy.getIsoCode());
                        }
                    }).firstOrNull();
                    return selectedCountry;
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Pass-through to the body's acknowledgement servers. The first of these is what channel and
     * smart connect servers use.
     */
    public List<InventoryAcknowledgementServer> getInventoryAcknowledgmentServersFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getAcknowledgementServer() != null) {
                return inventoryBody.getAcknowledgementServer();
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Returns the body's smart connect list, or null when the body or list is missing.
     */
    public List<InventorySmartConnect> getSmartConnectFromInventory(InventoryBody inventoryBody) {
        try{
            if(inventoryBody != null && inventoryBody.getSmartConnect() != null){
                return inventoryBody.getSmartConnect();
            }
        }
        catch (Exception ex) {

        }
        return null;
    }

    /**
     * Returns the same smart connect list as getSmartConnectFromInventory.
     * populateInventoryFromLocal stores its result on the manager.
     */
    public List<InventorySmartConnect> getInventorySmartConnectFromInventory(InventoryBody inventoryBody) {
        try{
            if(inventoryBody != null && inventoryBody.getSmartConnect() != null){
                return inventoryBody.getSmartConnect();
            }
        }
        catch (Exception ex) {

        }
        return null;
    }

    /**
     * Maps the body's countries to Country models, or returns null when the body or country list
     * is missing.
     */
    public List<com.lorrovia.core.models.Country> getCountriesFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getCountries() != null) {
                return getCountriesFromInventoryCountries(inventoryBody.getCountries());
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Converts inventory countries into Country models, resolving protocol strings against the
     * manager's mapped protocols and data center ids against the manager's data centers. Any
     * exception discards the whole list and returns null.
     */
    public List<com.lorrovia.core.models.Country> getCountriesFromInventoryCountries(List<InventoryCountry> inventoryCountries) {
        if(inventoryCountries != null){
            try {
                List<com.lorrovia.core.models.Country> onlineCountryList;
                onlineCountryList = new ArrayList<>();

                for (final InventoryCountry inventoryCountry : inventoryCountries) {

                    com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
                    country.setName(inventoryCountry.getName());

                    if (inventoryCountry.getCountry() != null) {
                        country.setCountry(inventoryCountry.getCountry());
                    }

                    if (inventoryCountry.getIsoCode() != null) {
                        country.setIsoCode(inventoryCountry.getIsoCode());
                    }

                    country.setLatitude(inventoryCountry.getLatitude());
                    country.setLongitude(inventoryCountry.getLongitude());
                    country.setIsoCode(inventoryCountry.getIsoCode());
                    country.setLatency(inventoryCountry.getLatency());
                    country.setFreemium(inventoryCountry.isFreemium());

                    // The virtual and smart dialing fields are integers, and only the value 1
                    // turns the flag on. Any other value leaves the model's default.
                    if (inventoryCountry.isVirtual() == 1) {
                        country.setVirtual(true);
                    }

                    if (inventoryCountry.isSmartDialingSupported() == 1) {
                        country.setSmartDialingSupported(true);
                    }

                    country.setRank(inventoryCountry.getRank());

                    // The recommended protocol is left unset when its string is not in the
                    // manager's list, for example when the manager filtered it out as unsupported.
                    if (atomManager.mProtocolList != null) {
                        Protocol recommendedProtocol = Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
                            @Override
                            public boolean apply(Protocol elem) {
                                return elem.getProtocol().equals(inventoryCountry.getRecommendedProtocol());
                            }
                        }).firstOrNull();

                        if (recommendedProtocol != null) {
                            country.setRecommendedProtocol(recommendedProtocol);
                        }
                    }

                    // Mapped protocols keep the mapping order, and mappings whose protocol is not
                    // in the manager's list are dropped. With no manager list the country gets an
                    // empty protocol list.
                    if (inventoryCountry.getProtocolMapping() != null) {

                        List<Protocol> mappedProtocols = new ArrayList<>();
                        for (final InventoryProtocolMap protocol : inventoryCountry.getProtocolMapping()) {

                            if (protocol != null) {
                                if (protocol != null && atomManager.mProtocolList != null) {
                                    Protocol mappedProtocol = Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
                                        @Override
                                        public boolean apply(Protocol elem) {
                                            return elem.getProtocol().equals(protocol.getProtocol());
                                        }
                                    }).firstOrNull();
                                    if (mappedProtocol != null) {
                                        mappedProtocols.add(mappedProtocol);
                                    }
                                }
                            }
                        }
                        country.setProtocols(mappedProtocols);
                    }

                    if (inventoryCountry.getDataCentersMapping() != null) {
                        // Data center ids resolve against mInventoryDataCenterList. That is why
                        // populateInventoryFromLocal assigns data centers before countries.
                        List<com.lorrovia.core.models.DataCenter> mappedDataCenterList = mapDataCentersToCountries(inventoryCountry.getDataCentersMapping());
                        if (mappedDataCenterList != null) {
                            country.setDataCenters(mappedDataCenterList);
                        }
                    }

                    // Each supported feature name becomes an active Feature of type "network". The
                    // raw names are also kept below.
                    if(!inventoryCountry.getSupportedFeatures().isEmpty()){
                        List<Feature> featuresList = new ArrayList<>();
                        int index = 0;
                        while (index < inventoryCountry.getSupportedFeatures().size()){
                            Feature feature = new Feature();
                            feature.setName(inventoryCountry.getSupportedFeatures().get(index));
                            feature.setType("network");
                            feature.setActive(true);
                            featuresList.add(feature);
                            index++;
                        }
                        country.setFeatures(featuresList);
                    }
                    country.setSupportedFeatures(inventoryCountry.getSupportedFeatures());

                    onlineCountryList.add(country);
                }
                return onlineCountryList;
            } catch (Exception er) {
                return null;
            }
        }
        return null;
    }

    public List<com.lorrovia.core.models.City> getCitiesFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getCities() != null) {
                return getCityFromInventoryCities(inventoryBody.getCities());
            }
        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * City counterpart of the country mapping. Null entries are skipped, and the id, name,
     * country, recommended protocol, protocols, data centers, features, coordinates and freemium
     * flag are copied. An exception discards the whole list.
     */
    public List<com.lorrovia.core.models.City> getCityFromInventoryCities(List<InventoryCity> inventoryCities) {
        if(inventoryCities != null){
            try {
                List<com.lorrovia.core.models.City> onlineCountryList;
                onlineCountryList = new ArrayList<>();

                for (final InventoryCity inventoryCity : inventoryCities) {

                    if(inventoryCity == null){
                        continue;
                    }

                    com.lorrovia.core.models.City city = new com.lorrovia.core.models.City();
                    city.setId(inventoryCity.getId());

                    if (inventoryCity.getName() != null) {
                        city.setName(inventoryCity.getName());
                    }

                    if (inventoryCity.getCountry() != null) {
                        city.setCountry(inventoryCity.getCountry());
                    }

                    if (atomManager.mProtocolList != null) {
                        Protocol recommendedProtocol = (Protocol) Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
                            @Override
                            public boolean apply(Protocol elem) {
                                return elem.getProtocol().equals(inventoryCity.getRecommendedProtocol());
                            }
                        }).firstOrNull();

                        if (recommendedProtocol != null) {
                            city.setRecommendedProtocol(recommendedProtocol);
                        }
                    }

                    if (inventoryCity.getProtocolMapping() != null) {
                        List<Protocol> mappedProtocols = new ArrayList<>();

                        for (final InventoryProtocolMap protocol : inventoryCity.getProtocolMapping()) {
                            if (protocol != null) {

                                if (protocol != null && atomManager.mProtocolList != null) {
                                    Protocol mappedProtocol = (Protocol) Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
                                        @Override
                                        public boolean apply(Protocol elem) {
                                            return elem.getProtocol().equals(protocol.getProtocol());
                                        }
                                    }).firstOrNull();

                                    if (mappedProtocol != null) {
                                        mappedProtocols.add(mappedProtocol);
                                    }
                                }
                            }
                        }
                        city.setProtocols(mappedProtocols);
                    }

                    if (inventoryCity.getDataCentersMapping() != null) {
                        List<com.lorrovia.core.models.DataCenter> mappedDataCenterList = mapDataCentersToCities(inventoryCity.getDataCentersMapping());
                        if (mappedDataCenterList != null) {
                            city.setDataCenters(mappedDataCenterList);
                        }
                    }

                    if(!inventoryCity.getSupportedFeatures().isEmpty()){
                        List<Feature> featuresList = new ArrayList<>();
                        int index = 0;
                        while (index < inventoryCity.getSupportedFeatures().size()){
                            Feature feature = new Feature();
                            feature.setName(inventoryCity.getSupportedFeatures().get(index));
                            feature.setType("network");
                            feature.setActive(true);
                            featuresList.add(feature);
                            index++;
                        }
                        city.setFeatures(featuresList);
                    }
                    city.setSupportedFeatures(inventoryCity.getSupportedFeatures());
                    city.setLatitude(inventoryCity.getLatitude());
                    city.setLongitude(inventoryCity.getLongitude());
                    city.setFreemium(inventoryCity.isFreemium());

                    onlineCountryList.add(city);
                }
                return onlineCountryList;
            } catch (Exception er) {
                return null;
            }
        }
        return null;
    }

    public List<com.lorrovia.core.models.Channel> getChannelsFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getChannels() != null) {
                return getChannelFromInventoryChannels(inventoryBody.getChannels());
            }
        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * Maps inventory channels to Channel models, copying only non-null fields and resolving
     * protocols against the manager's mapped list. Null entries are skipped, and an exception
     * discards the whole list.
     */
    public List<com.lorrovia.core.models.Channel> getChannelFromInventoryChannels(List<InventoryChannel> inventoryChannels) {
        if(inventoryChannels != null){
            try {
                List<Channel> onlineChannelList;
                onlineChannelList = new ArrayList<>();

                for (final InventoryChannel inventoryChannel : inventoryChannels) {

                    if(inventoryChannel == null){
                        continue;
                    }

                    Channel channel = new Channel();

                    if (inventoryChannel.getId() != null) {
                        channel.setId(inventoryChannel.getId());
                    }

                    if (inventoryChannel.getName() != null) {
                        channel.setName(inventoryChannel.getName());
                    }

                    if (inventoryChannel.getSlug() != null) {
                        channel.setSlug(inventoryChannel.getSlug());
                    }

                    if (inventoryChannel.getCountry() != null) {
                        channel.setCountry(inventoryChannel.getCountry());
                    }

                    if (inventoryChannel.getIconUrl() != null) {
                        channel.setIconUrl(inventoryChannel.getIconUrl());
                    }

                    if (inventoryChannel.getOrder() != null) {
                        channel.setOrder(inventoryChannel.getOrder());
                    }

                    if (inventoryChannel.getUrl() != null) {
                        channel.setUrl(inventoryChannel.getUrl());
                    }

                    if (inventoryChannel.getPackageNameAndroid() != null) {
                        channel.setPackageNameAndroid(inventoryChannel.getPackageNameAndroid());
                    }

                    if (inventoryChannel.getPackageNameAndroidTv() != null) {
                        channel.setPackageNameAndroidTv(inventoryChannel.getPackageNameAndroidTv());
                    }

                    if (inventoryChannel.getPackageNameAmazonFireStick() != null) {
                        channel.setPackageNameAmazonFireStick(inventoryChannel.getPackageNameAmazonFireStick());
                    }

                    if (atomManager.mProtocolList != null) {
                        Protocol recommendedProtocol = Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
                            @Override
                            public boolean apply(Protocol elem) {
                                return elem.getProtocol().equals(inventoryChannel.getRecommendedProtocol());
                            }
                        }).firstOrNull();

                        if (recommendedProtocol != null) {
                            channel.setRecommendedProtocol(recommendedProtocol);
                        }
                    }

                    channel.setFreemium(inventoryChannel.isFreemium());

                    if (inventoryChannel.getProtocolMapping() != null) {

                        List<Protocol> mappedProtocols = new ArrayList<>();
                        for (final InventoryProtocolMap protocol : inventoryChannel.getProtocolMapping()) {

                            if (protocol != null) {
                                if (protocol != null && atomManager.mProtocolList != null) {
                                    Protocol mappedProtocol = Linq.stream(atomManager.mProtocolList).where(new Predicate<Protocol>() {
                                        @Override
                                        public boolean apply(Protocol elem) {
                                            return elem.getProtocol().equals(protocol.getProtocol());
                                        }
                                    }).firstOrNull();
                                    if (mappedProtocol != null) {
                                        mappedProtocols.add(mappedProtocol);
                                    }
                                }
                            }
                        }
                        channel.setProtocols(mappedProtocols);
                    }

                    onlineChannelList.add(channel);
                }
                return onlineChannelList;
            } catch (Exception er) {
                return null;
            }
        }
        return null;
    }

    /**
     * Scans countries in order for a DNS entry with the given name, compared ignoring case, under
     * that country's first protocol mapping for the protocol. It returns that entry's
     * configuration version, or an empty string when none is found.
     */
    public String getConfigurationVersionFromCountryDNS(List<InventoryCountry> countries, String dns, Protocol protocol) {
        if(countries != null){
            try {
                for(int index = 0; index < countries.size(); index++){
                    // Only the first mapping per country with a matching protocol is examined,
                    // unlike the dialing lookups that gather DNS entries from every matching
                    // mapping.
                    InventoryProtocolMap localProtocolMap = (InventoryProtocolMap) Linq.stream(countries.get(index).getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                        @Override
                        public boolean apply(InventoryProtocolMap elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(localProtocolMap != null){
                        InventoryDns localDns = (InventoryDns) Linq.stream(localProtocolMap.getDns()).where(new Predicate<InventoryDns>() {
                            @Override
                            public boolean apply(InventoryDns elem) {
                                return elem.getName().equalsIgnoreCase(dns);
                            }
                        }).firstOrNull();

                        if(localDns != null){
                            return localDns.getConfigurationVersion();
                        }
                    }
                }
            }
            catch (Exception ex){

            }
        }
        return "";
    }

    /**
     * City counterpart of the country version lookup, with the same first-mapping rule and an
     * empty string when nothing matches.
     */
    public String getConfigurationVersionFromCityDNS(List<InventoryCity> cities, String dns, Protocol protocol) {
        if(cities != null){
            try {
                for(int index = 0; index < cities.size(); index++){
                    InventoryProtocolMap localProtocolMap = (InventoryProtocolMap) Linq.stream(cities.get(index).getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                        @Override
                        public boolean apply(InventoryProtocolMap elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(localProtocolMap != null){
                        InventoryDns localDns = (InventoryDns) Linq.stream(localProtocolMap.getDns()).where(new Predicate<InventoryDns>() {
                            @Override
                            public boolean apply(InventoryDns elem) {
                                return elem.getName().equalsIgnoreCase(dns);
                            }
                        }).firstOrNull();

                        if(localDns != null){
                            return localDns.getConfigurationVersion();
                        }
                    }
                }
            }
            catch (Exception ex){

            }
        }
        return "";
    }

    /**
     * Channel counterpart of the country version lookup, with the same first-mapping rule and an
     * empty string when nothing matches.
     */
    public String getConfigurationVersionFromChannelDNS(List<InventoryChannel> channels, String dns, Protocol protocol) {
        if(channels != null){
            try {
                for(int index = 0; index < channels.size(); index++){
                    InventoryProtocolMap localProtocolMap = (InventoryProtocolMap) Linq.stream(channels.get(index).getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                        @Override
                        public boolean apply(InventoryProtocolMap elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(localProtocolMap != null){
                        InventoryDns localDns = (InventoryDns) Linq.stream(localProtocolMap.getDns()).where(new Predicate<InventoryDns>() {
                            @Override
                            public boolean apply(InventoryDns elem) {
                                return elem.getName().equalsIgnoreCase(dns);
                            }
                        }).firstOrNull();

                        if(localDns != null){
                            return localDns.getConfigurationVersion();
                        }
                    }
                }
            }
            catch (Exception ex){

            }
        }
        return "";
    }

    /**
     * Returns the configuration version of the first smart connect entry whose DNS matches
     * ignoring case and whose protocol string is equal. Null fields are skipped, and no match
     * gives an empty string.
     */
    public String getConfigurationVersionFromSmartConnect(List<InventorySmartConnect> smartConnects, String dns, Protocol protocol) {
        if(smartConnects != null){
            try {
                InventorySmartConnect selectedSmartConnect = (InventorySmartConnect) Linq.stream(smartConnects).where(new Predicate<InventorySmartConnect>() {
                    @Override
                    public boolean apply(InventorySmartConnect elem) {
                        return elem != null && elem.getDns() != null && elem.getProtocol() != null && elem.getDns().equalsIgnoreCase(dns) && elem.getProtocol().equals(protocol.getProtocol());
                    }
                }).firstOrNull();

                if(selectedSmartConnect != null){
                    return selectedSmartConnect.getConfigurationVersion();
                }
            }
            catch (Exception ex){

            }
        }
        return "";
    }

    /**
     * True when the manager's smart connect list yields a buildable server for the protocol and
     * tags. For non-IKEV protocols that includes having a matching OpenVPN configuration. Unlike
     * most methods here, exceptions are rethrown to the caller.
     */
    public boolean isSmartConnectServerExist(Protocol protocol, List<SmartConnectTag> smartConnectTags) throws Exception {
        boolean isServerExist = false;
        try {
            ArrayList<String> tags = new ArrayList<>();
            if(smartConnectTags != null){
                for(int index = 0; index < smartConnectTags.size(); index++){
                    tags.add(smartConnectTags.get(index).toString());
                }
            }

            if(atomManager.mSmartConnectInventoryList != null && !atomManager.mSmartConnectInventoryList.isEmpty()){

                Server firstServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tags, protocol);
                if(firstServer != null){
                    isServerExist = true;
                }
            }

        } catch (Exception ex) {
            throw ex;
        }
        return isServerExist;
    }

    /**
     * Checks the cached inventory for a DNS name under the given protocol, looking first in smart
     * connect entries, then countries, cities and channels, and stops at the first hit. Any
     * exception, including a missing cached inventory, gives false.
     */
    public boolean isIkevDNSExistInLocalData(String dns, Protocol protocol) {

        boolean isDNSExist = false;
        try {

            if(isIKevDNSExistInSmartConnect(dns, protocol)){
                return true;
            }
            else if(isIKevDNSExistInCountry(dns, protocol)){
                return true;
            }
            else if(isIKevDNSExistInCity(dns, protocol)){
                return true;
            }
            else if(isIKevDNSExistInChannel(dns, protocol)){
                return true;
            }
        }
        catch (Exception ex){

        }
        return isDNSExist;
    }

    /**
     * Called directly, a null cached inventory or body throws. The combined check above catches
     * that and returns false.
     */
    public boolean isIKevDNSExistInSmartConnect(String dns, Protocol protocol) {

        if(getLocalFileData().getBody().getSmartConnect() != null){
            InventorySmartConnect selectedDefaultCountryDns = Linq.stream(getLocalFileData().getBody().getSmartConnect()).where(new Predicate<InventorySmartConnect>() {
                @Override
                public boolean apply(InventorySmartConnect elem) {
                    return (elem != null && elem.getDns() != null && elem.getProtocol() != null && elem.getDns().equalsIgnoreCase(dns) && elem.getProtocol().equals(protocol.getProtocol()));
                }
            }).firstOrNull();

            if(selectedDefaultCountryDns != null){
                return true;
            }
        }
        return false;
    }

    /**
     * Per-country scan using only the first matching protocol mapping of each country. Countries
     * without one are skipped.
     */
    private boolean isIKevDNSExistInCountry(String dns, Protocol protocol) {
        try {
            if(getLocalFileData().getBody().getCountries() != null){
                for(int index = 0; index < getLocalFileData().getBody().getCountries().size(); index++){
                    final InventoryCountry selectedLocalCountry = getLocalFileData().getBody().getCountries().get(index);
                    InventoryProtocolMap localProtocolMap = Linq.stream(selectedLocalCountry.getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                        @Override
                        public boolean apply(InventoryProtocolMap elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(localProtocolMap == null){
                        continue;
                    }

                    InventoryDns localDns = Linq.stream(localProtocolMap.getDns()).where(new Predicate<InventoryDns>() {
                        @Override
                        public boolean apply(InventoryDns elem) {
                            return (elem.getName().equalsIgnoreCase(dns));
                        }
                    }).firstOrNull();

                    if(localDns != null){
                        return true;
                    }
                }
            }
        }
        catch (Exception ex){

        }
        return false;
    }

    /**
     * Per-city scan with the same first-mapping rule as the country check.
     */
    private boolean isIKevDNSExistInCity(String dns, Protocol protocol) {
        try {
            if(getLocalFileData().getBody().getCities() != null){
                for(int index = 0; index < getLocalFileData().getBody().getCities().size(); index++){
                    final InventoryCity selectedLocalCity = getLocalFileData().getBody().getCities().get(index);

                    InventoryProtocolMap localProtocolMap = Linq.stream(selectedLocalCity.getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                        @Override
                        public boolean apply(InventoryProtocolMap elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(localProtocolMap == null){
                        continue;
                    }

                    InventoryDns localDns = Linq.stream(localProtocolMap.getDns()).where(new Predicate<InventoryDns>() {
                        @Override
                        public boolean apply(InventoryDns elem) {
                            return (elem.getName().equalsIgnoreCase(dns));
                        }
                    }).firstOrNull();

                    if(localDns != null){
                        return true;
                    }
                }
            }
        }
        catch (Exception ex){

        }
        return false;
    }

    /**
     * Per-channel scan with the same first-mapping rule as the country check.
     */
    private boolean isIKevDNSExistInChannel(String dns, Protocol protocol) {
        try {
            if(getLocalFileData().getBody().getChannels() != null){
                for(int index = 0; index < getLocalFileData().getBody().getChannels().size(); index++){
                    final InventoryChannel selectedLocalChannel = getLocalFileData().getBody().getChannels().get(index);
                    InventoryProtocolMap localProtocolMap = Linq.stream(selectedLocalChannel.getProtocolMapping()).where(new Predicate<InventoryProtocolMap>() {
                        @Override
                        public boolean apply(InventoryProtocolMap elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(localProtocolMap == null){
                        continue;
                    }

                    InventoryDns localDns = Linq.stream(localProtocolMap.getDns()).where(new Predicate<InventoryDns>() {
                        @Override
                        public boolean apply(InventoryDns elem) {
                            return (elem.getName().equalsIgnoreCase(dns));
                        }
                    }).firstOrNull();

                    if(localDns != null){
                        return true;
                    }
                }
            }
        }
        catch (Exception ex){

        }
        return false;
    }

    /**
     * The cap is reached only when the counter equals exactly 6.
     */
    private boolean isServerQueCompletelyFilled(){
        if(this.size == 6){
            return true;
        }
        return false;
    }

    /**
     * Converts an inventory protocol into the model, where only a multiport value of 1 sets the
     * flag. A null input or any exception gives null.
     */
    private Protocol getProtocolFromInventoryProtocol(InventoryProtocol inventoryProtocol) {
        if(inventoryProtocol != null) {
            try {
                Protocol protocol = new Protocol();
                if (inventoryProtocol.getProtocol() != null)
                    protocol.setProtocol(inventoryProtocol.getProtocol());

                protocol.setName(inventoryProtocol.getName());
                protocol.setMultiportRange(inventoryProtocol.getMultiportRange());

                if (inventoryProtocol.isMultiPort() == 1)
                    protocol.setMultiport(true);

                protocol.setDefaultPortNumber(inventoryProtocol.getDefaultPortNumber());
                return protocol;

            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Keeps only the protocols the manager reports as Android-supported, in inventory order. A
     * null or empty input gives null, and input where every protocol is filtered out gives an
     * empty list.
     */
    public List<Protocol> getProtocolFromInventory(List<InventoryProtocol> inventoryProtocols) {
        try {
            if (inventoryProtocols != null && inventoryProtocols.size() > 0) {
                List<Protocol> androidProtocols = new ArrayList<>();
                for (final InventoryProtocol inventoryProtocol : inventoryProtocols) {
                    if (inventoryProtocol != null && inventoryProtocol.getProtocol() != null && atomManager.isAndroidSupportedProtocol(inventoryProtocol.getProtocol())) {
                        Protocol protocol = getProtocolFromInventoryProtocol(inventoryProtocol);
                        androidProtocols.add(protocol);
                    }
                }
                return androidProtocols;
            }
        } catch (Exception err) {

        }
        return null;
    }

    /**
     * Never returns null: an empty RemoteConfig is created and kept on first use when none was
     * extracted. Later calls return that same empty instance until setRemoteConfigData replaces
     * it.
     */
    public RemoteConfig getRemoteConfig()
    {
        if(remoteConfig == null){
            remoteConfig = new RemoteConfig();
        }
        return remoteConfig;
    }

    /**
     * Returns the first city whose id equals cityId using ==, or null when the list is null or
     * nothing matches.
     */
    public InventoryCity getInventoryCityFromInventoryByCityId(List<InventoryCity> inventoryCities, final int cityId) {
        if(inventoryCities != null){
            try {
                InventoryCity city = Linq.stream(inventoryCities).where(cityClosure -> cityClosure.getId() == cityId).firstOrNull();
                return city;
            }
            catch (Exception er){
                return null;
            }
        }
        return null;
    }

    /**
     * Despite the parameter name, the value is compared with each country's country string, which
     * is what getDataCentersByCountrySlug passes in.
     */
    public InventoryCountry getInventoryCountryFromInventoryByCountrySlug(List<InventoryCountry> inventoryCountries, final String countryIsoCode) {
        if(inventoryCountries != null){
            try {
                InventoryCountry country = Linq.stream(inventoryCountries).where(countryClosure -> countryClosure.getCountry().equals(countryIsoCode)).firstOrNull();
                return country;
            }
            catch (Exception er){
                return null;
            }
        }
        return null;
    }

    /**
     * Maps the body's data centers to DataCenter models, or returns null when the body or list is
     * missing.
     */
    public List<com.lorrovia.core.models.DataCenter> getDataCentersFromInventory(InventoryBody inventoryBody) {
        try {
            if (inventoryBody != null && inventoryBody.getDataCenters() != null ) {
                List<InventoryDataCenter> dataCenterList = inventoryBody.getDataCenters();
                return getDataCentersFromInventoryDataCenters(dataCenterList);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Copies id, name, host, ping address, reachable and response time for every entry. A null
     * entry throws, which discards the list and returns null.
     */
    public List<com.lorrovia.core.models.DataCenter> getDataCentersFromInventoryDataCenters(List<InventoryDataCenter> inventoryDataCenters) {
        if(inventoryDataCenters != null){
            try {
                List<com.lorrovia.core.models.DataCenter> onlineDataCenterList = new ArrayList<>();
                for(final InventoryDataCenter inventoryDataCenter : inventoryDataCenters){
                    com.lorrovia.core.models.DataCenter dataCenter = new com.lorrovia.core.models.DataCenter();

                    dataCenter.setId(inventoryDataCenter.getId());
                    dataCenter.setName(inventoryDataCenter.getName());
                    dataCenter.setHostName(inventoryDataCenter.getHostName());
                    dataCenter.setPingIpAddress(inventoryDataCenter.getPingIpAddress());
                    dataCenter.setReachable(inventoryDataCenter.getReachable());
                    dataCenter.setResponseTime(inventoryDataCenter.getResponseTime());
                    onlineDataCenterList.add(dataCenter);
                }
                return onlineDataCenterList;
            } catch (Exception er) {
                return null;
            }
        }
        return null;
    }

    /**
     * Builds DataCenter models from a response with only id, name, host name and ping address. The
     * reachable flag and response time keep the model's defaults.
     */
    public List<DataCenter> getDataCentersFromLocal(InventoryResponse localInventoryResponse) {
        try {
            if (localInventoryResponse.getBody() != null && localInventoryResponse.getBody().getDataCenters() != null && localInventoryResponse.getBody().getDataCenters() != null) {
                List<DataCenter> dataCenters = new ArrayList<>();
                for(final InventoryDataCenter inventoryDataCenter : localInventoryResponse.getBody().getDataCenters()){
                    DataCenter dataCenter = new DataCenter();

                    dataCenter.setId(inventoryDataCenter.getId());
                    dataCenter.setName(inventoryDataCenter.getName());
                    dataCenter.setHostName(inventoryDataCenter.getHostName());
                    dataCenter.setPingIpAddress(inventoryDataCenter.getPingIpAddress());
                    dataCenters.add(dataCenter);
                }
                return dataCenters;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Makes a detached copy of a queued server for IP dialing, so the ChannelFetchTask callback
     * can rewrite its host without changing the original. IP translation and the TAG_QR and
     * TAG_OVPN_OBF flags are not copied.
     */
    public Server buildServerForIP(Server server){
        if(server != null){
            try {
                Server buildServer = new Server();
                buildServer.setHost(server.getHost());
                buildServer.setConfigurationVersion(server.getConfigurationVersion());
                buildServer.setConfiguration(server.getConfiguration());
                buildServer.setProtocol(server.getProtocol());
                buildServer.setMultiPort(server.getMultiPort());
                buildServer.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
                buildServer.setAcknowledgementServer(server.getAcknowledgementServer());
                buildServer.setPortNumber(server.getPortNumber());
                return buildServer;
            }
            catch (Exception ex){
                return null;
            }
        }
        return null;
    }

    /**
     * Finds the configuration whose version matches ignoring case, then the entry for the protocol
     * string. It returns that configuration text only when it is non-empty, and an empty string in
     * every other case.
     */
    public String getOvpnConfigurationFromLocal(List<InventoryOvpnConfiguration> configurations ,String configurationVersion, Protocol protocol) {
        if(configurations != null){
            try {
                InventoryOvpnConfiguration ovpnConfiguration = Linq.stream(configurations).where(new Predicate<InventoryOvpnConfiguration>() {
                    @Override
                    public boolean apply(InventoryOvpnConfiguration elem) {
                        return elem.getConfigurationVersion().equalsIgnoreCase(configurationVersion);
                    }
                }).firstOrNull();
                if(ovpnConfiguration != null){
                    InventoryProtocolConfiguration protocolConfiguration = Linq.stream(ovpnConfiguration.getProtocol()).where(new Predicate<InventoryProtocolConfiguration>() {
                        @Override
                        public boolean apply(InventoryProtocolConfiguration elem) {
                            return elem.getProtocol().equals(protocol.getProtocol());
                        }
                    }).firstOrNull();

                    if(protocolConfiguration != null && !TextUtils.isEmpty(protocolConfiguration.getConfiguration())){
                        return protocolConfiguration.getConfiguration();
                    }
                }
            }
            catch (Exception er){
            }
        }
        return "";
    }

    /**
     * Orders countries by ascending latency, with latency-0 countries appended afterwards in their
     * original order, then maps them to Country models. For example, latencies 0, 120, 40 and 0
     * come out as 40, 120, then both zeros. Any exception returns null.
     */
    public List<com.lorrovia.core.models.Country> getSortedCountriesList(List<InventoryCountry> inventoryCountries) {

        List<com.lorrovia.core.models.Country> allSortedCountries = null;
        try {
            List<InventoryCountry> latencyZeroCountries = Linq.stream(inventoryCountries).where(new Predicate<InventoryCountry>() {
                @Override
                public boolean apply(InventoryCountry country) {
                    return country.getLatency() == 0;
                }
            }).toList();
            List<InventoryCountry> sortedCountries = Linq.stream(inventoryCountries).where(new Predicate<InventoryCountry>() {
                @Override
                public boolean apply(InventoryCountry country) {
                    return country.getLatency() != 0;
                }
            }).orderBy(InventoryCountry::getLatency).toList();

            if (sortedCountries != null) {

                if(latencyZeroCountries != null){
                    sortedCountries.addAll(latencyZeroCountries);
                }

                inventoryCountries = sortedCountries;
            }

            allSortedCountries = getCountriesFromInventoryCountries(inventoryCountries);
        } catch (Exception e) {

        }

        return allSortedCountries;
    }
}
