/*
 * Runs an app self-update flow and also serves as a reusable holder of seven untyped slots, which
 * each method casts to the types it needs: builders for ResolutionConfig and TokenInfo, a provider
 * that assembles an UpdateService, and a helper for share intents. For the update methods, context
 * must be a Context, preferences a SharedPreferences and downloadManager a DownloadManager.
 * checkForUpdate fetches a signed manifest, parseManifest checks it against the clock and the
 * rollback state kept in preferences, and the accepted release is stored and handed to
 * scheduleDownload. getUpdateStatus then polls the download, copies and verifies the APK into the
 * cache, and prepareInstall checks everything again before returning the file.
 */
package app.update

import A3.SingleProvider
import I1.ClientFactory
import J1.Supplier
import K.ResolutionConfig
import K.SessionMode
import N1.ApiClient
import N1.UpdateService
import O0.RetryPolicy
import O1.ConfigSource
import O1.SettingsSource
import P1.Clock
import app.update.manifest.ManifestException
import app.update.manifest.ManifestParser
import app.update.manifest.Release
import app.update.manifest.Reply
import h3.RegistrationStatus
import h3.TokenInfo
import w3.ShareState
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Range
import android.util.Size
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest
import java.util.concurrent.Executor
import javax.inject.Provider
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/**
 * Shared holder whose slots are read with different types depending on the feature using them
 * (sharing, update downloads, builders and the provider in [get]).
 */
class UpdateManager : Supplier {
  /**
   * Its type depends on the caller: a Context in startIntent, a Size in buildResolutionConfig, a
   * Long (expiresInSecs) in buildRegistrationStatus, and a Provider of Context in get.
   */
  @JvmField var appContext: Any? = null
  /**
   * A DownloadManager for the update methods, an Int sessionType in buildResolutionConfig, a
   * String in buildRegistrationStatus, and a SingleProvider in get.
   */
  @JvmField var downloadManager: Any? = null
  /**
   * An Activity or null in startIntent and shareCacheDir, a Context in the update methods, a Size
   * in buildResolutionConfig, a String in buildRegistrationStatus, and a Provider in get.
   */
  @JvmField var context: Any? = null
  /**
   * A ShareState in startIntent, a SharedPreferences in the update methods, an E.D_2 in
   * buildResolutionConfig, a RegistrationStatus set by setRegistrationStatus, and a Provider in
   * get.
   */
  @JvmField var preferences: Any? = null
  /**
   * A Range in buildResolutionConfig, a String in buildRegistrationStatus, and a Provider of
   * Executor in get.
   */
  @JvmField var executorProvider: Any? = null
  /**
   * A SessionMode in buildResolutionConfig, where it is the one slot not checked for null; a Long
   * tokenCreationEpochInSecs in buildRegistrationStatus; a Provider of Clock in get.
   */
  @JvmField var sessionMode: Any? = null
  /**
   * A Boolean zslDisabled in buildResolutionConfig, a String in buildRegistrationStatus, and a
   * Provider of ConfigSource in get.
   */
  @JvmField var configProvider: Any? = null

  companion object {
    /**
     * Decoded with 32 and 43 as limits; 43 is the length of 32 bytes in base64url without padding,
     * just as 86 is for the 64-byte signature below.
     */
    private const val UPDATE_PUBLIC_KEY = "_t-0cgb45G1mRo-wM_7dvE5aRLFuUV79evzHsu_-GcE"
    /**
     * Lowercase hex SHA-256 of the one signer accepted; isEnabled and verifyApk compare signer
     * sets to a set holding only this value.
     */
    private const val UPDATE_SIGNING_CERT_SHA256 =
      "3762c2927c3f3b76f59cf6b23f27136bd707c24080f7f83adebfd0f7e9ec6d8a"
    private const val UPDATE_ORIGIN = "https://updates.example"
    private const val UPDATE_MANIFEST_PATH = "/downloads/android/manifest.json"
    /**
     * A manifest's apkPath must equal this prefix plus "<versionCode>/<sha256>.apk", so the
     * download location is fixed by the signed fields.
     */
    private const val UPDATE_APK_PREFIX = "/downloads/android/releases/"
    private const val APPLICATION_ID = "com.example.sample"
    /**
     * Caps the raw envelope in both fetchManifest and parseManifest; the decoded payload has its
     * own smaller cap below.
     */
    private const val MAX_MANIFEST_BYTES = 16384
    private const val MAX_MANIFEST_PAYLOAD_BYTES = 8192
    private const val MANIFEST_SCHEMA_VERSION = 1L
    /**
     * 604800 seconds is seven days, the longest allowed gap between issuedAt and expiresAt.
     */
    private const val MANIFEST_MAX_TTL_SECONDS = 604800L

    /**
     * Holds the newest "now" in epoch seconds used to accept a manifest, so a clock set backwards
     * cannot revive an expired one.
     */
    private const val KEY_MANIFEST_EPOCH_WALL = "last_wall"
    /**
     * These three keys form the rollback baseline that parseManifest compares each new manifest
     * against.
     */
    private const val KEY_HIGHEST_VERSION = "high_version"
    private const val KEY_HIGHEST_ISSUED_AT = "high_issued"
    private const val KEY_HIGHEST_HASH = "high_hash"
    /**
     * The offer flag and stored envelope let loadOfferedUpdate rebuild the offered release without
     * a network call.
     */
    private const val KEY_OFFERED = "offered"
    private const val KEY_ENVELOPE = "envelope"
    private const val KEY_DOWNLOAD_ID = "download_id"
    private const val KEY_DOWNLOAD_HASH = "download_hash"
    private const val KEY_DOWNLOAD_ERROR = "download_error"
    private const val KEY_CANCELLED_VERSION = "cancelled_version"

    @JvmStatic
    fun startIntent(manager: UpdateManager, intent: Intent) {
      val host = manager.context as Activity?
      if (host != null) {
        @Suppress("DEPRECATION")
        host.startActivityForResult(intent, 22643)
        return
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      // Without an activity no result can come back, so report the share as unavailable once.
      val state = manager.preferences as ShareState
      // compareAndSet lets only the first caller report the result, even under repeated or
      // concurrent calls, and clearing result drops the reference after use.
      if (state.resultSent.compareAndSet(false, true)) {
        val result = state.result
        if (result != null) {
          result.success("dev.fluttercommunity.plus/share/unavailable")
          state.result = null
        }
      }
      (manager.appContext as Context).startActivity(intent)
    }

    @JvmStatic
    fun firstPathSegment(path: String?): String =
      if (path != null && path.contains("/")) path.substring(0, path.indexOf("/")) else "*"

    @JvmStatic
    fun signingCertDigests(info: PackageInfo): Set<String> {
      val signers =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          info.signingInfo?.apkContentsSigners
        } else {
          @Suppress("DEPRECATION")
          info.signatures
        } ?: return emptySet()
      return signers.map { signature ->
        MessageDigest.getInstance("SHA-256")
          .digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
      }.toSet()
    }
  }

  fun buildResolutionConfig(): ResolutionConfig {
    // Collects every missing name before throwing, so one message lists them all; with only
    // appContext and configProvider null it reads "Missing required properties: resolution
    // zslDisabled". A slot holding another type fails the cast with ClassCastException.
    var missing = if (appContext as Size? == null) " resolution" else ""
    if (context as Size? == null) missing += " originalConfiguredResolution"
    if (preferences as E.D_2? == null) missing += " dynamicRange"
    if (downloadManager as Int? == null) missing += " sessionType"
    if (executorProvider as Range<*>? == null) missing += " expectedFrameRateRange"
    if (configProvider as Boolean? == null) missing += " zslDisabled"
    if (missing.isNotEmpty()) {
      throw IllegalStateException("Missing required properties:$missing")
    }
    @Suppress("UNCHECKED_CAST")
    return ResolutionConfig(
      appContext as Size?,
      context as Size?,
      preferences as E.D_2?,
      downloadManager as Int?,
      executorProvider as Range<Int>?,
      sessionMode as SessionMode?,
      configProvider as Boolean?,
    )
  }

  fun setRegistrationStatus(status: RegistrationStatus?) {
    // Refuses null so that buildRegistrationStatus can rely on the preferences slot having been
    // set through here.
    if (status == null) {
      throw NullPointerException("Null registrationStatus")
    }
    preferences = status
  }

  fun buildRegistrationStatus(): TokenInfo {
    // Only registrationStatus, expiresInSecs and tokenCreationEpochInSecs are required; the other
    // four String slots pass through as they are, null included.
    var missing = if (preferences as RegistrationStatus? == null) " registrationStatus" else ""
    if (appContext as Long? == null) missing += " expiresInSecs"
    if (sessionMode as Long? == null) missing += " tokenCreationEpochInSecs"
    if (missing.isNotEmpty()) {
      throw IllegalStateException("Missing required properties:$missing")
    }
    return TokenInfo(
      context as String?,
      preferences as RegistrationStatus?,
      downloadManager as String?,
      executorProvider as String?,
      appContext as Long?,
      sessionMode as Long?,
      configProvider as String?,
    )
  }

  /**
   * Every slot must hold a provider here; each call asks the providers again and builds a new
   * UpdateService, with two RetryPolicy instances made from fixed arguments.
   */
  override fun get(): Any {
    val providedContext = (appContext as Provider<*>).get() as Context
    val clientFactory = (context as Provider<*>).get() as ClientFactory
    val settingsSource = (preferences as Provider<*>).get() as SettingsSource
    val apiClient = (downloadManager as SingleProvider).get() as ApiClient
    val executor = (executorProvider as Provider<*>).get() as Executor
    val clock = (sessionMode as Provider<*>).get() as Clock
    val firstPolicy = RetryPolicy(10)
    val secondPolicy = RetryPolicy(9)
    val configSource = (configProvider as Provider<*>).get() as ConfigSource
    return UpdateService(
      providedContext,
      clientFactory,
      settingsSource,
      apiClient,
      executor,
      clock,
      firstPolicy,
      secondPolicy,
      configSource,
    )
  }

  fun shareCacheDir(): File =
    File(((context as Activity?) ?: (appContext as Context)).cacheDir, "share_plus")

  fun updatesDir(): File {
    val context = this.context as Context
    val dir = File(context.cacheDir, "updates")
    if (!dir.exists() && !dir.mkdirs()) throw ManifestException("storage_unavailable")
    // The canonical path resolves symlinks, so this check fails unless the resolved directory sits
    // directly under the app cache directory.
    if (dir.canonicalFile.parentFile != context.cacheDir.canonicalFile) {
      throw ManifestException("storage_unavailable")
    }
    return dir
  }

  fun apkFile(release: Release) =
    File(updatesDir(), "${release.versionCode}-${release.sha256}.apk")

  fun currentPackageInfo(): PackageInfo {
    val context = this.context as Context
    val name = context.packageName
    // These flags are chosen so that signingCertDigests finds signer data on both API paths.
    val flags = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      PackageManager.GET_SIGNING_CERTIFICATES
    } else {
      @Suppress("DEPRECATION")
      PackageManager.GET_SIGNATURES
    })
    return context.packageManager.getPackageInfo(name, flags)
  }

  /** Updates are only offered when the key decodes and the installed app carries the release certificate. */
  fun isEnabled(): Boolean {
    // Any exception from decoding the key counts as an invalid key and disables updates.
    val keyValid = runCatching {
      ManifestParser.decodeBase64Url(UPDATE_PUBLIC_KEY, 32, 43)
      true
    }.getOrDefault(false)
    return keyValid &&
      signingCertDigests(currentPackageInfo()) == setOf(UPDATE_SIGNING_CERT_SHA256)
  }

  fun checkForUpdate() {
    val preferences = this.preferences as SharedPreferences
    // For expired, untrusted or replayed manifests the offer flag is cleared before rethrowing, so
    // getUpdateStatus stops showing a stale offer; other errors leave it as it was.
    val release = try {
      fetchManifest()
    } catch (error: Exception) {
      if (error is ManifestException &&
        setOf("expired_manifest", "untrusted_manifest", "replayed_manifest").contains(error.message)
      ) {
        preferences.edit().putBoolean(KEY_OFFERED, false).commit()
      }
      throw error
    }
    if (release != null) {
      val installed = currentPackageInfo()
      val installedVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        installed.longVersionCode
      } else {
        @Suppress("DEPRECATION")
        installed.versionCode.toLong()
      }
      // Only a strictly higher versionCode is offered; a disabled manifest (null) or an equal or
      // lower version falls through and clears the offer.
      if (release.versionCode > installedVersion) {
        val downloadHash = preferences.getString(KEY_DOWNLOAD_HASH, null)
        // A recorded download for a different hash belongs to an older release, so it is cancelled
        // before the new one is stored.
        if (downloadHash != null && downloadHash != release.sha256) {
          clearDownloadState()
        }
        // commit is synchronous and returns false on failure, so a failed write stops the flow
        // before any download is scheduled. Storing the version, issuedAt and hash raises the
        // rollback baseline.
        if (!preferences.edit()
            .putString(KEY_ENVELOPE, release.toJson())
            .putBoolean(KEY_OFFERED, true)
            .putLong(KEY_HIGHEST_VERSION, release.versionCode)
            .putLong(KEY_HIGHEST_ISSUED_AT, release.issuedAt)
            .putString(KEY_HIGHEST_HASH, release.sha256)
            .commit()
        ) {
          throw ManifestException("storage_unavailable")
        }
        // Not forced, so a version the user cancelled is not downloaded again here.
        scheduleDownload(release, false)
        return
      }
    }
    preferences.edit().putBoolean(KEY_OFFERED, false).commit()
  }

  fun fetchManifest(): Release? {
    val connection = URL("$UPDATE_ORIGIN${UPDATE_MANIFEST_PATH}")
      .openConnection() as HttpsURLConnection
    try {
      // With redirects off, any answer other than a direct 200 from the fixed origin is refused.
      connection.instanceFollowRedirects = false
      connection.connectTimeout = 10_000
      connection.readTimeout = 10_000
      connection.setRequestProperty("Accept", "application/json")
      connection.setRequestProperty("Cache-Control", "no-cache")
      // contentLengthLong is -1 when the length is unknown, which passes this check; the read loop
      // below still caps the body.
      if (connection.responseCode != 200 ||
        connection.contentLengthLong > MAX_MANIFEST_BYTES
      ) {
        throw ManifestException("update_unavailable")
      }
      val output = ByteArrayOutputStream()
      connection.inputStream.use { input ->
        val buffer = ByteArray(4096)
        while (true) {
          val read = input.read(buffer)
          if (read == -1) break
          // Reads in 4096-byte chunks; after 16384 bytes any further data exceeds the cap and is
          // rejected before it is buffered.
          if (output.size() + read > MAX_MANIFEST_BYTES) {
            throw ManifestException("untrusted_manifest")
          }
          output.write(buffer, 0, read)
        }
      }
      return parseManifest(output.toByteArray())
    } finally {
      connection.disconnect()
    }
  }

  /**
   * Used for fresh downloads, for the envelope stored in preferences and again in prepareInstall,
   * so a stored offer is checked against the current clock and baseline each time. It returns null
   * only for an envelope holding just "available": false.
   */
  fun parseManifest(bytes: ByteArray): Release? {
    val preferences = this.preferences as SharedPreferences
    val nowSeconds = System.currentTimeMillis() / 1000
    val previousWall = maxOf(
      nowSeconds,
      preferences.getLong(KEY_MANIFEST_EPOCH_WALL, 0),
    )
    val storedWall = preferences.getLong(KEY_MANIFEST_EPOCH_WALL, 0)
    val highestVersion = preferences.getLong(KEY_HIGHEST_VERSION, 0)
    val highestIssuedAt = preferences.getLong(KEY_HIGHEST_ISSUED_AT, 0)
    val highestHash = preferences.getString(KEY_HIGHEST_HASH, "")!!
    // The clock never goes back behind the last accepted manifest time.
    val now = maxOf(previousWall, storedWall)

    val release: Release? = run parse@{
      try {
        // An empty body is rejected along with one that is too large.
        if (bytes.size !in 1..MAX_MANIFEST_BYTES) {
          throw ManifestException("untrusted_manifest")
        }
        // A strict decoder throws on bad UTF-8 instead of substituting characters, and the catch
        // below turns that into untrusted_manifest.
        val decoder = Charsets.UTF_8
          .newDecoder()
          .onMalformedInput(CodingErrorAction.REPORT)
          .onUnmappableCharacter(CodingErrorAction.REPORT)

        val envelope =
          ManifestParser.parseObject(decoder.decode(ByteBuffer.wrap(bytes)).toString())
        val disabled = ManifestParser.keySet(envelope) == setOf("available") &&
          envelope.get("available") == false
        if (disabled) return@parse null
        // The envelope must have exactly these three keys, with no extras, and available must be
        // the boolean true.
        if (ManifestParser.keySet(envelope) != setOf("available", "payload", "signature") ||
          envelope.get("available") != true
        ) {
          throw ManifestException("untrusted_manifest")
        }
        val payload = envelope.get("payload") as? String
          ?: throw ManifestException("untrusted_manifest")
        val signature = envelope.get("signature") as? String
          ?: throw ManifestException("untrusted_manifest")
        val payloadBytes = ManifestParser.decodeBase64Url(payload, null, 12_000)
        if (payloadBytes.size > MAX_MANIFEST_PAYLOAD_BYTES) {
          throw ManifestException("untrusted_manifest")
        }

        // The signature covers the raw payload bytes and is checked before the payload JSON is
        // parsed, so unsigned content is never read as a manifest.
        SignatureVerifier(ManifestParser.decodeBase64Url(UPDATE_PUBLIC_KEY, 32, 43))
          .verify(ManifestParser.decodeBase64Url(signature, 64, 86), payloadBytes)
        val manifest = ManifestParser.parseObject(
          decoder.reset().decode(ByteBuffer.wrap(payloadBytes)).toString(),
        )
        val keys = setOf(
          "schema", "packageName", "versionCode", "versionName", "size", "sha256",
          "apkPath", "issuedAt", "expiresAt", "notes",
        )
        // Exactly these ten keys are allowed, and schema and packageName must match, so an unknown
        // field makes the manifest untrusted rather than being ignored.
        if (ManifestParser.keySet(manifest) != keys ||
          ManifestParser.readLong(manifest, "schema") != MANIFEST_SCHEMA_VERSION ||
          manifest.get("packageName") != APPLICATION_ID
        ) {
          throw ManifestException("untrusted_manifest")
        }
        val versionCode = ManifestParser.readLong(manifest, "versionCode")
        val size = ManifestParser.readLong(manifest, "size")
        val issuedAt = ManifestParser.readLong(manifest, "issuedAt")
        val expiresAt = ManifestParser.readLong(manifest, "expiresAt")
        val sha = ManifestParser.readString(manifest, "sha256", 64)
        val path = ManifestParser.readString(manifest, "apkPath", 160)
        // size may be at most 200 MiB (209,715,200 bytes); for versionCode 42 the path must be
        // "/downloads/android/releases/42/<sha>.apk".
        if (versionCode !in 1..2_100_000_000L ||
          size !in 1..200 * 1024 * 1024L ||
          !sha.matches(Regex("^[0-9a-f]{64}$")) ||
          path != "$UPDATE_APK_PREFIX$versionCode/$sha.apk"
        ) {
          throw ManifestException("untrusted_manifest")
        }
        // issuedAt may be at most 300 seconds ahead of now to allow for clock skew, and the
        // manifest must still be valid now with a lifetime of at most seven days. With now at
        // 1000, issuedAt 1300 passes and 1301 fails.
        if (issuedAt < 1 ||
          issuedAt > now + 300 ||
          expiresAt <= now ||
          expiresAt <= issuedAt ||
          expiresAt - issuedAt > MANIFEST_MAX_TTL_SECONDS
        ) {
          ManifestParser.fail("expired_manifest")
        }
        // With a stored baseline of version 42 and hash H, version 41 is rejected, and so is 42
        // with any other hash, while 42 with H passes again, which lets a stored offer be
        // re-parsed. An issuedAt older than the stored one is also refused.
        if (versionCode < highestVersion ||
          issuedAt < highestIssuedAt ||
          (versionCode == highestVersion && highestHash.isNotEmpty() && sha != highestHash)
        ) {
          ManifestParser.fail("replayed_manifest")
        }
        val noteObject = manifest.get("notes") as? JSONObject
          ?: throw ManifestException("untrusted_manifest")
        // The notes must cover exactly the supported locales, each read as a string of limited
        // length.
        if (ManifestParser.keySet(noteObject) != ManifestParser.SUPPORTED_LOCALES) {
          throw ManifestException("untrusted_manifest")
        }
        val notes = ManifestParser.SUPPORTED_LOCALES.associateWith {
          ManifestParser.readString(noteObject, it, 1_000)
        }
        // The original payload and signature strings are kept so prepareInstall can compare them
        // with a fresh fetch.
        Release(
          payload,
          signature,
          versionCode,
          ManifestParser.readString(manifest, "versionName", 40),
          size,
          sha,
          path,
          issuedAt,
          expiresAt,
          LinkedHashMap(notes),
        )
      } catch (error: ManifestException) {
        // ManifestException keeps its own code, while any other failure (JSON, base64, cast,
        // charset) becomes untrusted_manifest.
        throw error
      } catch (ignored: Exception) {
        throw ManifestException("untrusted_manifest")
      }
    }

    // The stored time moves forward only when a release is accepted; a disabled manifest leaves it
    // unchanged.
    val nextWall = if (release != null) now else storedWall
    if (release != null && !preferences.edit().putLong(KEY_MANIFEST_EPOCH_WALL, nextWall).commit()) {
      throw ManifestException("storage_unavailable")
    }
    return release
  }

  /**
   * Entries added later with the map plus operator replace these defaults, for example phase,
   * downloaded and total.
   */
  fun statusMap(phase: String): Map<String, Any> = mapOf(
    "enabled" to isEnabled(),
    "phase" to phase,
    "installedVersionCode" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      currentPackageInfo().longVersionCode
    } else {
      @Suppress("DEPRECATION")
      currentPackageInfo().versionCode.toLong()
    },
    "installedVersionName" to (currentPackageInfo().versionName ?: ""),
    "downloaded" to 0L,
    "total" to 0L,
  )

  fun loadOfferedUpdate(): Release? {
    val preferences = this.preferences as SharedPreferences
    // Returns null without parsing if nothing is offered or no envelope is stored.
    if (!preferences.getBoolean(KEY_OFFERED, false)) return null
    val envelope = preferences.getString(KEY_ENVELOPE, null) ?: return null
    val release = try {
      parseManifest(envelope.toByteArray(Charsets.UTF_8))
    } catch (ignored: ManifestException) {
      // A stored offer that now fails validation, for instance because it has expired, is
      // withdrawn.
      preferences.edit().putBoolean(KEY_OFFERED, false).commit()
      return null
    }
    // Once the offered version is installed it is no longer newer, so the offer is cleared here.
    val notOlder = release != null && release.versionCode > if (Build.VERSION.SDK_INT >=
      Build.VERSION_CODES.P
    ) {
      currentPackageInfo().longVersionCode
    } else {
      @Suppress("DEPRECATION")
      currentPackageInfo().versionCode.toLong()
    }
    if (!notOlder) {
      preferences.edit().putBoolean(KEY_OFFERED, false).commit()
      return null
    }
    return release
  }

  fun getUpdateStatus(): Map<String, Any> {
    val preferences = this.preferences as SharedPreferences
    val downloadManager = this.downloadManager as DownloadManager
    // The order sets the phase: disabled, then idle when nothing is offered, then a verified
    // cached file, then the recorded download.
    if (!isEnabled()) return statusMap("disabled")
    val release = loadOfferedUpdate() ?: return statusMap("idle")
    val base = statusMap("available") + mapOf(
      "update" to mapOf(
        "versionCode" to release.versionCode,
        "versionName" to release.versionName,
        "size" to release.size,
        "notes" to release.notes,
      ),
      "total" to release.size,
    )

    val file = apkFile(release)
    // A file already in the cache is verified again on every call; a file that fails is deleted
    // and the error is recorded as failed.
    if (file.isFile) {
      return try {
        verifyApk(file, release)
        base + mapOf("phase" to "ready", "downloaded" to release.size)
      } catch (ignored: Exception) {
        file.delete()
        clearDownloadState()
        preferences.edit()
          .putString(KEY_DOWNLOAD_ERROR, "invalid_apk")
          .commit()
        base + mapOf("phase" to "failed", "errorCode" to "invalid_apk")
      }
    }

    val id = preferences.getLong(KEY_DOWNLOAD_ID, -1)
    // With no recorded download, a stored error code is shown as failed; otherwise the plain
    // available status is returned.
    if (id <= 0) {
      val error = preferences.getString(KEY_DOWNLOAD_ERROR, null)
      return if (error != null) {
        base + mapOf("phase" to "failed", "errorCode" to error)
      } else base
    }

    val query = DownloadManager.Query().setFilterById(id)
    downloadManager.query(query)?.use { cursor ->
      if (!cursor.moveToFirst()) {
        clearDownloadState()
        return base
      }
      val downloaded = cursor.getLong(
        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
      )
      val total = cursor.getLong(
        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES),
      )
      val uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI))
      // The row must point at this release's URL and never report more bytes than the signed size.
      if (uri != "$UPDATE_ORIGIN${release.apkPath}" ||
        downloaded > release.size ||
        total > release.size
      ) {
        clearDownloadState()
        preferences.edit().putString(KEY_DOWNLOAD_ERROR, "invalid_apk").commit()
        return base + mapOf("phase" to "failed", "errorCode" to "invalid_apk")
      }
      return when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
        DownloadManager.STATUS_PAUSED -> base + mapOf(
          "phase" to "paused",
          "downloaded" to downloaded.coerceAtLeast(0),
        )
        // The recorded state is cleared only after the APK has been copied into the cache and
        // verified; any failure deletes the copy and reports invalid_apk.
        DownloadManager.STATUS_SUCCESSFUL -> try {
          downloadApk(id, release)
          verifyApk(apkFile(release), release)
          clearDownloadState()
          base + mapOf("phase" to "ready", "downloaded" to release.size)
        } catch (ignored: Exception) {
          apkFile(release).delete()
          clearDownloadState()
          preferences.edit().putString(KEY_DOWNLOAD_ERROR, "invalid_apk").commit()
          base + mapOf("phase" to "failed", "errorCode" to "invalid_apk")
        }
        DownloadManager.STATUS_FAILED -> {
          clearDownloadState()
          preferences.edit().putString(KEY_DOWNLOAD_ERROR, "download_failed").commit()
          base + mapOf("phase" to "failed", "errorCode" to "download_failed")
        }
        else -> base + mapOf(
          "phase" to "downloading",
          "downloaded" to downloaded.coerceAtLeast(0),
        )
      }
    }
    // Reached when the query returns no cursor.
    return base
  }

  fun scheduleDownload(release: Release, force: Boolean) {
    val downloadManager = this.downloadManager as DownloadManager
    val context = this.context as Context
    val preferences = this.preferences as SharedPreferences
    val file = apkFile(release)
    val hash = release.sha256
    val version = release.versionCode
    // Does nothing if the APK is already cached, a download is already recorded, or this version
    // was cancelled and the call is not forced.
    if (file.isFile) return
    val activeId = preferences.getLong(KEY_DOWNLOAD_ID, -1)
    if (activeId > 0) return
    if (!force && preferences.getLong(KEY_CANCELLED_VERSION, 0) == version) return

    val externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
      ?: throw ManifestException("storage_unavailable")
    val directory = File(externalDir, "updates")
    if (!directory.exists() && !directory.mkdirs())
      throw ManifestException("storage_unavailable")
    // Deletes earlier files in the external updates folder before enqueueing, so only one download
    // file is there at a time.
    directory.listFiles()?.filter(File::isFile)?.forEach { it.delete() }
    // The download runs only on unmetered Wi-Fi and is not allowed while roaming; the
    // ".apk.download" name keeps the unverified file apart from the verified copy in the cache.
    val id = downloadManager.enqueue(
      DownloadManager.Request(Uri.parse("$UPDATE_ORIGIN${release.apkPath}"))
        .setTitle("Sample App ${release.versionName}")
        .setDescription("App update · Wi-Fi")
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        .setAllowedOverMetered(false)
        .setAllowedOverRoaming(false)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setMimeType("application/vnd.android.package-archive")
        .setDestinationInExternalFilesDir(
          context,
          Environment.DIRECTORY_DOWNLOADS,
          "updates/$version-$hash.apk.download",
        ),
    )
    // If the id cannot be saved, the queued download is removed so that no download runs without a
    // record.
    if (!preferences.edit()
        .putLong(KEY_DOWNLOAD_ID, id)
        .putString(KEY_DOWNLOAD_HASH, hash)
        .remove(KEY_DOWNLOAD_ERROR)
        .remove(KEY_CANCELLED_VERSION)
        .commit()
    ) {
      downloadManager.remove(id)
      throw ManifestException("storage_unavailable")
    }
    // Deletes any cached file except this release's APK, such as older versions or leftover parts.
    updatesDir().listFiles()
      ?.filter { it.name != apkFile(release).name && it.isFile }
      ?.forEach { it.delete() }
  }

  fun downloadApk(id: Long, release: Release) {
    val downloadManager = this.downloadManager as DownloadManager
    val context = this.context as Context
    val file = apkFile(release)
    // The part file sits in updatesDir, so it passes the location check in verifyApk; e.g.
    // "42-<sha>.apk.part.apk".
    val temporary = File(updatesDir(), "${file.name}.part.apk")
    try {
      val inputStream = downloadManager.getUriForDownloadedFile(id)
        ?.let { context.contentResolver.openInputStream(it) }
        ?: throw ManifestException("invalid_apk")
      inputStream.use { input ->
        temporary.outputStream().use { output ->
          val buffer = ByteArray(64 * 1024)
          var downloaded = 0L
          while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            downloaded += read
            // Stops once the count exceeds the signed size and requires an exact match at the end,
            // so both truncated and padded files fail.
            if (downloaded > release.size) throw ManifestException("invalid_apk")
            output.write(buffer, 0, read)
          }
          if (downloaded != release.size) throw ManifestException("invalid_apk")
        }
      }
      // Only a verified copy is renamed into place; after a rename the finally delete finds no
      // file.
      verifyApk(temporary, release)
      if (!temporary.renameTo(file)) {
        throw ManifestException("storage_unavailable")
      }
    } finally {
      temporary.delete()
    }
  }

  fun verifyApk(file: File, release: Release) {
    val context = this.context as Context
    // The file must sit directly in updatesDir after symlinks are resolved and must have exactly
    // the signed size.
    if (file.canonicalFile.parentFile != updatesDir().canonicalFile || !file.isFile ||
      file.length() != release.size
    ) {
      throw ManifestException("invalid_apk")
    }
    if (!file.isFile || file.length() != release.size) {
      ManifestParser.fail("invalid_apk")
    }
    val actual = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
      var length = 0L
      val buffer = ByteArray(64 * 1024)
      while (true) {
        val read = input.read(buffer)
        if (read == -1) break
        length += read
        // The running length check holds even if the file grows during the read; the hex digest is
        // lowercase, the same form the manifest's sha256 must take.
        if (length > release.size) ManifestParser.fail("invalid_apk")
        actual.update(buffer, 0, read)
      }
      if (length != release.size) ManifestParser.fail("invalid_apk")
    }
    val actualHex = actual.digest().joinToString("") { "%02x".format(it) }
    if (actualHex != release.sha256) {
      ManifestParser.fail("invalid_apk")
    }

    val archive = context.packageManager.getPackageArchiveInfo(
      file.absolutePath,
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        PackageManager.GET_SIGNING_CERTIFICATES
      } else {
        @Suppress("DEPRECATION")
        PackageManager.GET_SIGNATURES
      },
    ) ?: throw ManifestException("invalid_apk")
    val installed = currentPackageInfo()
    val installedVersion =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        installed.longVersionCode
      } else {
        @Suppress("DEPRECATION")
        installed.versionCode.toLong()
      }
    val installedDigests = signingCertDigests(installed)
    val archiveDigests = signingCertDigests(archive)
    val archiveVersion =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        archive.longVersionCode
      } else {
        @Suppress("DEPRECATION")
        archive.versionCode.toLong()
      }
    // Installation needs a strictly newer version, matching package name and versionCode, an
    // installed signer set equal to the pinned certificate alone, and an archive signed by that
    // same set.
    if (release.versionCode <= installedVersion ||
      archive.packageName != APPLICATION_ID ||
      archiveVersion != release.versionCode ||
      installedDigests != setOf(UPDATE_SIGNING_CERT_SHA256) ||
      installedDigests != archiveDigests
    ) {
      ManifestParser.fail("invalid_apk")
    }
  }

  fun clearDownloadState() {
    val preferences = this.preferences as SharedPreferences
    val id = preferences.getLong(KEY_DOWNLOAD_ID, -1)
    // Cancels the recorded download before its preference keys are removed; the offer and the
    // cancelled version are left alone.
    if (id > 0) (downloadManager as DownloadManager).remove(id)
    preferences.edit()
      .remove(KEY_DOWNLOAD_ID)
      .remove(KEY_DOWNLOAD_HASH)
      .remove(KEY_DOWNLOAD_ERROR)
      .commit()
  }

  /** Records a version the user cancelled; scheduleDownload then skips it unless forced. */
  fun recordCancelledVersion(version: Long) {
    (preferences as SharedPreferences).edit().putLong(KEY_CANCELLED_VERSION, version).commit()
  }

  fun prepareInstall(): Reply {
    // Re-fetches the manifest and requires the very same payload and signature as the stored
    // offer, so an install never goes ahead on a manifest that has since changed.
    val offered = loadOfferedUpdate() ?: throw ManifestException("unavailable")
    val latest = fetchManifest()
    if (latest == null || offered.payload != latest.payload ||
      offered.signature != latest.signature
    ) {
      (preferences as SharedPreferences).edit().putBoolean(KEY_OFFERED, false).commit()
      throw ManifestException("manifest_changed")
    }
    // Only the ready phase passes, which means getUpdateStatus has just verified the cached file
    // or copied and verified a finished download.
    val status = getUpdateStatus()
    if (status["phase"] != "ready") {
      throw ManifestException("download_required")
    }
    val file = apkFile(offered)
    verifyApk(file, offered)
    val atomicEnvelope = offered.toJson().toByteArray(Charsets.UTF_8)
    // The stored offer passes the full envelope checks once more against the current clock and
    // moves the stored time forward.
    if (parseManifest(atomicEnvelope) == null) throw ManifestException("unavailable")

    // Without permission to request package installs, the reply carries needsPermission true and
    // no file.
    if (!(context as Context).packageManager.canRequestPackageInstalls()) {
      return Reply(status + mapOf("needsPermission" to true), null, 2)
    }
    return Reply(status + mapOf("needsPermission" to false, "installerOpened" to true), file, 4)
  }
}
