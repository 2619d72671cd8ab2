/*
 * Shows a bottom sheet that offers a PDF contract for download or sharing. The download path
 * checks the storage permission, then queues a DownloadManager request. The broadcast receiver,
 * registered only while the sheet is resumed, is given this class as its callback, and
 * onFilePathReceived shows a snackbar for the saved file. The share path fetches the file through
 * FileDownloader on the IO dispatcher inside mainScope, then opens a chooser with a FileProvider
 * URI. Dismissing the sheet also pops the activity's fragment back stack unless its state is
 * already saved.
 */
package kz.dalbebex.advert.detail.presentation.view.rentcontract

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.net.toUri

import com.google.android.material.snackbar.Snackbar

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.permissions.worker.PermissionSettingsRouter
import kz.dalbebex.R
import kz.dalbebex.data.file.FileDownloader
import kz.dalbebex.extensions.setOnDrawableEndClickListener
import kz.dalbebex.imagepicker.DefaultPermissionManager
import kz.dalbebex.imagepicker.PermissionManager
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Request code that onRequestPermissionsResult matches so that only the storage request from
 * saveToDownloads is handled there.
 */
private const val REQUEST_EXTERNAL_STORAGE_PERMISSION = 2350

class RentContractBottomSheetDialog : ExpandedBottomSheetDialogFragment(), DownloadBroadcastReceiver.OnDownloadCallback {

    private val mainScope = MainScope()
    /**
     * Lazy, so requireContext().filesDir is resolved at first access, in shareContract, when the
     * fragment is attached, and not at construction.
     */
    private val fileDownloader: FileDownloader by inject { parametersOf(requireContext().filesDir) }
    private val analyticsFacade: AnalyticsFacade by inject()

    private lateinit var progressBar: SmoothProgressBar
    private lateinit var permissionManager: PermissionManager

    /**
     * Fixed when the fragment is constructed from the default locale: language "kk" gives
     * rent_contract_kz.pdf and any other language gives rent_contract_ru.pdf. The URL, the
     * Downloads destination and the shared file all use this one name.
     */
    private val fileName = getFileName()
    private val contractUrl = "https://app.listings.example/data/$fileName"
    private val dataType = "application/pdf"

    /**
     * Built with this fragment as its OnDownloadCallback, so download completion comes back
     * through onFilePathReceived.
     */
    private val broadcastReceiver = DownloadBroadcastReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionManager = DefaultPermissionManager(requireActivity())

        analyticsFacade.sendEvent("rent_contract_view")

        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so a download that finishes while the sheet is
        // paused gets no callback here.
        requireContext().registerReceiver(broadcastReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onPause() {
        super.onPause()
        // Must match the register in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(broadcastReceiver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_rent_contract_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.fragment_rent_contract_bottom_sheet_download)
            .setOnClickListener { saveToDownloads() }

        view.findViewById<TextView>(R.id.fragment_rent_contract_bottom_sheet_share)
            .setOnClickListener { shareContract() }

        progressBar = view.findViewById(R.id.fragment_rent_contract_bottom_sheet_progress_bar)

        view.findViewById<TextView>(R.id.fragment_rent_contract_bottom_sheet_title)
            .setOnDrawableEndClickListener { dismiss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a share download still running when the fragment is destroyed, so its
        // continuation never touches a dead fragment.
        mainScope.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {

            REQUEST_EXTERNAL_STORAGE_PERMISSION -> {
                // An empty result array, as from an interrupted request, counts as a denial.
                val permissionWasGranted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
                val permission = permissions.firstOrNull() ?: return
                // A permanent denial can't be asked again, so the rationale sends the user to app
                // settings instead. An ordinary denial just returns.
                if (!permissionWasGranted && permissionManager.isPermissionPermanentlyDenied(permission)) {
                    showStoragePermissionRationale()
                    return
                }

                if (!permissionWasGranted) return

                // Retries the download now that shouldAskPermission returns false.
                saveToDownloads()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val fragmentManager = requireActivity().supportFragmentManager
        // popBackStack after the state is saved would throw IllegalStateException, so the pop is
        // skipped then.
        if (fragmentManager.isStateSaved) return
        fragmentManager.popBackStack()
    }

    /**
     * Receiver callback with the saved file's path: logs the event, offers to open the file and
     * closes the sheet.
     */
    override fun onFilePathReceived(path: String) {
        analyticsFacade.sendEvent("rent_contract_download")
        showShackbar(path)
        dismiss()
    }

    private fun saveToDownloads() {
        // Returns without downloading. On grant, onRequestPermissionsResult calls this method
        // again.
        if (shouldAskPermission()) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE_PERMISSION)
            return
        }

        progressBar.setVisible()

        // If the service is not a DownloadManager the request is never queued.
        val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        val request = DownloadManager.Request(contractUrl.toUri()).apply {
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Saves under the public Downloads directory with the locale-based name, e.g.
            // Downloads/rent_contract_kz.pdf.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }

        manager?.enqueue(request)
    }

    private fun shareContract() {
        // Runs on the main dispatcher so progress bar, toast and activity calls stay on the UI
        // thread. Only the network fetch moves to IO.
        mainScope.launch(Dispatchers.Main) {
            progressBar.setVisible()
            try {
                val file = withContext(Dispatchers.IO) { fileDownloader.downloadFile(fileName, contractUrl) }
                if (file != null) {
                    // The authority must match the FileProvider the app declares, or getUriForFile
                    // throws. That exception is caught below and shown as the error toast.
                    val uri = FileProvider.getUriForFile(requireContext(), "kz.dalbebex.provider", file)
                    launchShareIntent(uri)
                    analyticsFacade.sendEvent("rent_contract_share")
                    dismiss()
                } else {
                    showErrorMessage()
                }
            } catch (e: Exception) {
                // Catches any failure in the download, the URI creation or starting the chooser.
                showErrorMessage()
            }

            progressBar.setGone()
        }
    }

    private fun showStoragePermissionRationale() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.fragment_rent_contract_bottom_sheet_storage_permission_rationale)
            .setPositiveButton(R.string.settings) { _, _ -> launchAppSettingsIntent() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun launchAppSettingsIntent() {
        val intent = PermissionSettingsRouter().createIntent(requireContext())
        startActivity(intent)
    }

    private fun launchShareIntent(uri: Uri) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = dataType
            putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the chosen app read access to the content URI. Without it the receiving app
            // could not open the file.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(Intent.createChooser(intent, getText(R.string.share)))
    }

    private fun showShackbar(path: String) {
        // Returns silently when the fragment is no longer attached. The snackbar is attached to
        // the activity's content view, so it stays on screen after the sheet is dismissed.
        val activity: Activity = getActivity() ?: return
        Snackbar
            .make(activity.findViewById(android.R.id.content), R.string.fragment_rent_contract_bottom_sheet_success, Snackbar.LENGTH_LONG)
            .setAction(R.string.open) { launchViewIntent(activity, path); analyticsFacade.sendEvent("rent_contract_open") }
            .show()
    }

    private fun launchViewIntent(activity: Activity, path: String) {
        // getUriForFile throws IllegalArgumentException if the path is outside the directories the
        // provider exposes.
        val uriForFile = FileProvider.getUriForFile(
            activity.applicationContext,
            "kz.dalbebex.provider",
            File(path)
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uriForFile, dataType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.pdf_reader_unavailable_error, Toast.LENGTH_LONG).show()
        }
    }

    private fun showErrorMessage() {
        // Shows nothing when the fragment has been detached.
        val activity = getActivity() ?: return
        Toast.makeText(activity, R.string.fragment_rent_contract_bottom_sheet_error, Toast.LENGTH_LONG).show()
    }

    private fun getFileName() = "rent_contract_${if (Locale.getDefault().language == "kk") "kz" else "ru" }.pdf"

    private fun shouldAskPermission(): Boolean {
        // From API 33 (TIRAMISU) WRITE_EXTERNAL_STORAGE is never requested. Below it, the
        // permission is requested only while not granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            !permissionManager.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
