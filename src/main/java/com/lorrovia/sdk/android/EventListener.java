/*
 * Callback contract through which analytics events are reported, each with its name, an optional
 * exception and the shared connection details. The event names exist twice with identical values:
 * once as interface constants and once on the Companion singleton, reachable through the Companion
 * field. AtomAnalyticsEvent marks the parameter that should hold one of these names.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventListener {

	final class Companion {
		/**
		 * The only instance, since the constructor is private; the interface's Companion field
		 * points to it.
		 */
		static final Companion INSTANCE = new Companion();

		@NotNull
		public static final String AnalyticsConnectEvent = "AnalyticsConnectEvent";
		@NotNull
		public static final String AnalyticsCancelFailedEvent = "AnalyticsCancelFailedEvent";
		@NotNull
		public static final String AnalyticsCancelledEvent = "AnalyticsCancelledEvent";
		@NotNull
		public static final String AnalyticsConnectedEvent = "AnalyticsConnectedEvent";
		@NotNull
		public static final String AnalyticsUnableToConnectEvent = "AnalyticsUnableToConnectEvent";
		@NotNull
		public static final String AnalyticsUnableToBrowseEvent = "AnalyticsUnableToBrowseEvent";
		@NotNull
		public static final String AnalyticsApiErrorEvent = "AnalyticsApiErrorEvent";
		@NotNull
		public static final String AnalyticsDisconnectedEvent = "AnalyticsDisconnectedEvent";
		@NotNull
		public static final String AnalyticsRecommendedLocationEvent = "AnalyticsRecommendedLocationEvent";
		@NotNull
		public static final String AnalyticsVPNConnectedSpeed = "AnalyticsVPNConnectedSpeed";
		@NotNull
		public static final String AnalyticsVPNAttemptFailed = "AnalyticsVPNAttemptFailed";

		private Companion() {
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@interface AtomAnalyticsEvent {
	}

	@NotNull
	Companion Companion = EventListener.Companion.INSTANCE;

	@NotNull
	String AnalyticsConnectEvent = "AnalyticsConnectEvent";
	@NotNull
	String AnalyticsCancelFailedEvent = "AnalyticsCancelFailedEvent";
	@NotNull
	String AnalyticsCancelledEvent = "AnalyticsCancelledEvent";
	@NotNull
	String AnalyticsConnectedEvent = "AnalyticsConnectedEvent";
	@NotNull
	String AnalyticsUnableToConnectEvent = "AnalyticsUnableToConnectEvent";
	@NotNull
	String AnalyticsUnableToBrowseEvent = "AnalyticsUnableToBrowseEvent";
	@NotNull
	String AnalyticsApiErrorEvent = "AnalyticsApiErrorEvent";
	@NotNull
	String AnalyticsDisconnectedEvent = "AnalyticsDisconnectedEvent";
	@NotNull
	String AnalyticsRecommendedLocationEvent = "AnalyticsRecommendedLocationEvent";
	@NotNull
	String AnalyticsVPNConnectedSpeed = "AnalyticsVPNConnectedSpeed";
	@NotNull
	String AnalyticsVPNAttemptFailed = "AnalyticsVPNAttemptFailed";

	/**
	 * Implementations must accept a null exception, which marks events that carry no error; the
	 * event name and details are never null by contract.
	 */
	void onAnalyticsEvent(@AtomAnalyticsEvent @NotNull String eventName, @Nullable AtomException exception, @NotNull ConnectionDetails connectionDetails);
}
