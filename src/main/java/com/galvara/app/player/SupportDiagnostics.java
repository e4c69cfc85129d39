/*
 * Immutable snapshot of support data held in 26 fields. Most are strings; networkOnline,
 * deviceOwner and keepScreenPolicyApplied are booleans, and recoveryLevel is the only int. The
 * full constructor assigns every field as given, while the int constructor builds a blank
 * snapshot. equals compares every field, hashCode feeds every field into its computation, and
 * toString prints each field as name=value in declaration order.
 */
package com.galvara.app.player;

import java.util.Objects;

/**
 * Datos de diagnóstico para soporte.
 */
public final class SupportDiagnostics {
    /**
     * hashCode calls hashCode directly on deviceId and updateTarget, so these two must be
     * non-null. Other strings are compared through Objects.equals in equals and may be null there.
     */
    public final String deviceId;
    public final String baseUrl;
    /**
     * The boolean fields (this one, deviceOwner and keepScreenPolicyApplied) are compared with !=
     * in equals and are all false from the int constructor.
     */
    public final boolean networkOnline;
    /**
     * The int constructor sets this to "Sin verificacion". Every other string except baseUrl
     * starts empty.
     */
    public final String apiPingSummary;
    public final String lastApiStatus;
    public final String lastApiCode;
    public final String lastApiMessage;
    public final String lastNetCode;
    public final String lastNetDetail;
    public final String lastCheckAt;
    public final String lastUiState;
    public final String lastDecoderMode;
    public final String lastStreamProtocol;
    public final String lastSourceFactory;
    /**
     * The only int field. It is compared with == in equals, passed to D.f_2.d in hashCode, and
     * defaults to 0.
     */
    public final int recoveryLevel;
    public final String lastPlayerErrorCode;
    public final String engineActive;
    public final String engineReason;
    public final String lastMode;
    public final String uiTarget;
    public final String lastRouteReason;
    public final String kioskMode;
    public final boolean deviceOwner;
    public final boolean keepScreenPolicyApplied;
    public final String updateStatus;
    public final String updateTarget;

    /**
     * Stores each argument unchanged in the matching field. No argument is checked, so a null
     * string is only noticed when hashCode touches deviceId or updateTarget.
     */
    public SupportDiagnostics(String deviceId, String baseUrl, boolean networkOnline, String apiPingSummary, String lastApiStatus, String lastApiCode, String lastApiMessage, String lastNetCode, String lastNetDetail, String lastCheckAt, String lastUiState, String lastDecoderMode, String lastStreamProtocol, String lastSourceFactory, int recoveryLevel, String lastPlayerErrorCode, String engineActive, String engineReason, String lastMode, String uiTarget, String lastRouteReason, String kioskMode, boolean deviceOwner, boolean keepScreenPolicyApplied, String updateStatus, String updateTarget) {
        this.deviceId = deviceId;
        this.baseUrl = baseUrl;
        this.networkOnline = networkOnline;
        this.apiPingSummary = apiPingSummary;
        this.lastApiStatus = lastApiStatus;
        this.lastApiCode = lastApiCode;
        this.lastApiMessage = lastApiMessage;
        this.lastNetCode = lastNetCode;
        this.lastNetDetail = lastNetDetail;
        this.lastCheckAt = lastCheckAt;
        this.lastUiState = lastUiState;
        this.lastDecoderMode = lastDecoderMode;
        this.lastStreamProtocol = lastStreamProtocol;
        this.lastSourceFactory = lastSourceFactory;
        this.recoveryLevel = recoveryLevel;
        this.lastPlayerErrorCode = lastPlayerErrorCode;
        this.engineActive = engineActive;
        this.engineReason = engineReason;
        this.lastMode = lastMode;
        this.uiTarget = uiTarget;
        this.lastRouteReason = lastRouteReason;
        this.kioskMode = kioskMode;
        this.deviceOwner = deviceOwner;
        this.keepScreenPolicyApplied = keepScreenPolicyApplied;
        this.updateStatus = updateStatus;
        this.updateTarget = updateTarget;
    }

    /**
     * Only the bit with value 2 in i is read. With i = 0 or 1, baseUrl gets the built-in default
     * address; with i = 2 or 3 it is empty; every other bit is ignored. All other fields get fixed
     * defaults: empty strings, false, 0 and the ping summary text.
     */
    public SupportDiagnostics(int i) {
        this("", (i & 2) != 0 ? "" : "https://player.example/api/", false, "Sin verificacion", "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "", "", false, false, "", "");
    }

    /**
     * Compares all 26 fields in declaration order and returns at the first difference. Strings use
     * Objects.equals, so two nulls count as equal.
     */
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof SupportDiagnostics))
            return false;
        SupportDiagnostics diagnostics = (SupportDiagnostics) other;
        if (!Objects.equals(this.deviceId, diagnostics.deviceId))
            return false;
        if (!Objects.equals(this.baseUrl, diagnostics.baseUrl))
            return false;
        if (this.networkOnline != diagnostics.networkOnline)
            return false;
        if (!Objects.equals(this.apiPingSummary, diagnostics.apiPingSummary))
            return false;
        if (!Objects.equals(this.lastApiStatus, diagnostics.lastApiStatus))
            return false;
        if (!Objects.equals(this.lastApiCode, diagnostics.lastApiCode))
            return false;
        if (!Objects.equals(this.lastApiMessage, diagnostics.lastApiMessage))
            return false;
        if (!Objects.equals(this.lastNetCode, diagnostics.lastNetCode))
            return false;
        if (!Objects.equals(this.lastNetDetail, diagnostics.lastNetDetail))
            return false;
        if (!Objects.equals(this.lastCheckAt, diagnostics.lastCheckAt))
            return false;
        if (!Objects.equals(this.lastUiState, diagnostics.lastUiState))
            return false;
        if (!Objects.equals(this.lastDecoderMode, diagnostics.lastDecoderMode))
            return false;
        if (!Objects.equals(this.lastStreamProtocol, diagnostics.lastStreamProtocol))
            return false;
        if (!Objects.equals(this.lastSourceFactory, diagnostics.lastSourceFactory))
            return false;
        if (this.recoveryLevel != diagnostics.recoveryLevel)
            return false;
        if (!Objects.equals(this.lastPlayerErrorCode, diagnostics.lastPlayerErrorCode))
            return false;
        if (!Objects.equals(this.engineActive, diagnostics.engineActive))
            return false;
        if (!Objects.equals(this.engineReason, diagnostics.engineReason))
            return false;
        if (!Objects.equals(this.lastMode, diagnostics.lastMode))
            return false;
        if (!Objects.equals(this.uiTarget, diagnostics.uiTarget))
            return false;
        if (!Objects.equals(this.lastRouteReason, diagnostics.lastRouteReason))
            return false;
        if (!Objects.equals(this.kioskMode, diagnostics.kioskMode))
            return false;
        if (this.deviceOwner != diagnostics.deviceOwner)
            return false;
        if (this.keepScreenPolicyApplied != diagnostics.keepScreenPolicyApplied)
            return false;
        if (!Objects.equals(this.updateStatus, diagnostics.updateStatus))
            return false;
        return Objects.equals(this.updateTarget, diagnostics.updateTarget);
    }

    /**
     * Starts from deviceId.hashCode() * 31 and carries the running value through one step per
     * field in declaration order. The three booleans are added inline, and updateTarget is added
     * at the end.
     */
    public int hashCode() {
        int hash = D.f_2.e(this.deviceId.hashCode() * 31, 31, this.baseUrl);
        hash = D.f_2.e((Boolean.hashCode(this.networkOnline) + hash) * 31, 31, this.apiPingSummary);
        hash = D.f_2.e(hash, 31, this.lastApiStatus);
        hash = D.f_2.e(hash, 31, this.lastApiCode);
        hash = D.f_2.e(hash, 31, this.lastApiMessage);
        hash = D.f_2.e(hash, 31, this.lastNetCode);
        hash = D.f_2.e(hash, 31, this.lastNetDetail);
        hash = D.f_2.e(hash, 31, this.lastCheckAt);
        hash = D.f_2.e(hash, 31, this.lastUiState);
        hash = D.f_2.e(hash, 31, this.lastDecoderMode);
        hash = D.f_2.e(hash, 31, this.lastStreamProtocol);
        hash = D.f_2.e(hash, 31, this.lastSourceFactory);
        hash = D.f_2.d(this.recoveryLevel, hash, 31);
        hash = D.f_2.e(hash, 31, this.lastPlayerErrorCode);
        hash = D.f_2.e(hash, 31, this.engineActive);
        hash = D.f_2.e(hash, 31, this.engineReason);
        hash = D.f_2.e(hash, 31, this.lastMode);
        hash = D.f_2.e(hash, 31, this.uiTarget);
        hash = D.f_2.e(hash, 31, this.lastRouteReason);
        hash = D.f_2.e(hash, 31, this.kioskMode);
        // deviceOwner is added and the sum multiplied by 31 inline, with no D.f_2 call.
        hash = (Boolean.hashCode(this.deviceOwner) + hash) * 31;
        hash = D.f_2.e((Boolean.hashCode(this.keepScreenPolicyApplied) + hash) * 31, 31, this.updateStatus);
        // updateTarget is added last, with no multiplication after it.
        return this.updateTarget.hashCode() + hash;
    }

    /**
     * Prints all 26 fields as name=value inside SupportDiagnostics(...), including baseUrl and
     * every message string exactly as stored.
     */
    public String toString() {
        return "SupportDiagnostics(deviceId=" + this.deviceId + ", baseUrl=" + this.baseUrl + ", networkOnline=" +
               this.networkOnline + ", apiPingSummary=" + this.apiPingSummary + ", lastApiStatus=" +
               this.lastApiStatus + ", lastApiCode=" + this.lastApiCode + ", lastApiMessage=" +
               this.lastApiMessage + ", lastNetCode=" + this.lastNetCode + ", lastNetDetail=" +
               this.lastNetDetail + ", lastCheckAt=" + this.lastCheckAt + ", lastUiState=" +
               this.lastUiState + ", lastDecoderMode=" + this.lastDecoderMode + ", lastStreamProtocol=" +
               this.lastStreamProtocol + ", lastSourceFactory=" + this.lastSourceFactory + ", recoveryLevel=" +
               this.recoveryLevel + ", lastPlayerErrorCode=" + this.lastPlayerErrorCode + ", engineActive=" +
               this.engineActive + ", engineReason=" + this.engineReason + ", lastMode=" +
               this.lastMode + ", uiTarget=" + this.uiTarget + ", lastRouteReason=" +
               this.lastRouteReason + ", kioskMode=" + this.kioskMode + ", deviceOwner=" +
               this.deviceOwner + ", keepScreenPolicyApplied=" + this.keepScreenPolicyApplied + ", updateStatus=" +
               this.updateStatus + ", updateTarget=" + this.updateTarget + ")";
    }
}
