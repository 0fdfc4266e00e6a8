/*
 * Gathers stateless Android helpers behind one shared instance: RSA key generation returned as
 * Base64 text, resource and system-feature queries, package install and signer checks, a Play
 * Store view intent, a broadcast receiver that forwards intents to a callback, and small boolean
 * and collection helpers. No method keeps state between calls; each works only from its arguments.
 * Non-null parameters are checked with Kotlin's intrinsics, so passing null throws a
 * NullPointerException before any work is done.
 */
package com.lorrovia.sdk.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class AndroidUtils {

    /**
     * The only instance, because the constructor is private; callers reach every helper through
     * it.
     */
    @NotNull
    public static final AndroidUtils INSTANCE = new AndroidUtils();

    private AndroidUtils() {
    }

    @NotNull
    public final Pair<String, String> generateKeyPair() throws NoSuchAlgorithmException {
        // Each call makes a new 2048-bit RSA pair; nothing is stored, so callers must keep both
        // strings.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(2048);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        Intrinsics.checkNotNullExpressionValue(keyPair, "keyPairGenerator.generateKeyPair()");
        // Base64.DEFAULT wraps output at 76 characters and ends with a newline, so the strings
        // hold line breaks; the Pair is (private, public), in that order.
        String privateKeyString = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
        String publicKeyString = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
        return new Pair<>(privateKeyString, publicKeyString);
    }


    public final float getFloatRes(@NotNull Resources resources, int resId) {
        Intrinsics.checkNotNullParameter(resources, "<this>");
        TypedValue value = new TypedValue();
        // Passing true resolves references down to the final value, whose raw data is then read as
        // a float, so the resource should be declared as a float.
        resources.getValue(resId, value, true);
        return value.getFloat();
    }

    public final boolean isChromeOS(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    public final boolean isPackageInstalled(@NotNull Context context, @NotNull String packageName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        try {
            // Flags of 0 request no extra data; only the lookup's success matters, and only
            // NameNotFoundException is turned into false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final boolean isPackageSignedWith(@NotNull Context context, @NotNull String packageName, @NotNull String expectedSignature) throws PackageManager.NameNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(expectedSignature, "expectedSignature");
        // Unlike isPackageInstalled, an unknown package throws NameNotFoundException to the caller
        // instead of returning false; both flags are requested so the matching field is filled on
        // either side of Android P.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
        if (packageInfo == null) {
            return false;
        }

        // Android P and later report signers through SigningInfo
        Iterator signers;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            signers = ArrayIteratorKt.iterator(packageInfo.signatures);
        } else {
            signers = ArrayIteratorKt.iterator(packageInfo.signingInfo.getApkContentsSigners());
        }

        Sequence signerSequence = SequencesKt.asSequence(signers);
        boolean any = false;

        Iterator iterator = signerSequence.iterator();
        while (iterator.hasNext()) {
            Signature signature = (Signature) iterator.next();
            // toCharsString gives the signature bytes as hex text, and the comparison is exact and
            // case-sensitive, so expectedSignature must be in that same form.
            if (Intrinsics.areEqual(signature.toCharsString(), expectedSignature)) {
                any = true;
                // One matching signer is enough; with no signers the loop never runs and the
                // result stays false.
                break;
            }
        }

        return any;
    }

    @NotNull
    public final Intent playMarketIntentFor(@NotNull String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        // appId is appended without escaping, so it should already be a valid package name.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", appId)));
    }

    @NotNull
    public final BroadcastReceiver registerBroadcastReceiver(
            @NotNull Context context, @NotNull IntentFilter intentFilter, @NotNull Function1<? super Intent, Unit> onReceive) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        Intrinsics.checkNotNullParameter(onReceive, "onReceive");

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(@NotNull Context context, @Nullable Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                // The intent is forwarded as received and may be null, so the callback must accept
                // null.
                onReceive.invoke(intent);
            }
        };
        // Registered with no permission or flags; the receiver is returned so the caller can
        // unregister it later.
        context.registerReceiver(broadcastReceiver, intentFilter);
        return broadcastReceiver;
    }

    public final int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public final <E, T extends Collection<? extends E>> void whenNotNullNorEmpty(
            @Nullable T value, @NotNull Function1<? super T, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        // Both null and an empty collection skip the callback, so func only ever sees at least one
        // element.
        if (value != null && !value.isEmpty()) {
            func.invoke(value);
        }
    }
}
