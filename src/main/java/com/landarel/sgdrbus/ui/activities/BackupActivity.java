/*
 * Lets the user back up, list, restore and delete their saved routes as JSON files in the Google
 * Drive app data folder of their signed-in account. onCreate binds the views and calls
 * checkSignIn. checkSignIn either reuses an account that already granted both Drive scopes or
 * starts the sign-in flow, whose result comes back through onActivityResult. Both paths end in
 * initDriveService, which builds the Drive client and loads the backup list. Every Drive call runs
 * as a Task on one single-thread executor, so the calls run one at a time in the order submitted,
 * and results return through success and failure listeners tied to this activity. Every Drive
 * action does nothing while driveService is still null.
 */
package com.landarel.sgdrbus.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.backup.DriveFileArrayAdapter;
import com.landarel.sgdrbus.ui.presenters.BackupPresenter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * The Nucleus annotation makes getPresenter() return a BackupPresenter, which is used here to
 * request routes for a backup and to hand over restored routes.
 */
@RequiresPresenter(BackupPresenter.class)
public class BackupActivity extends NucleusAppCompatActivity<BackupPresenter> {

    public static final String TAG = "BackupActivity";

    /**
     * ButterKnife fills these non-private fields; they stay null until ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.list_backups)
    ListView mListView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.button_backup)
    Button mButtonBackup;

    /**
     * Holds the Drive file metadata shown in the list; each reload replaces all of it, and item
     * taps read it back by position.
     */
    private DriveFileArrayAdapter adapter;
    private PreferenceService preferenceService;
    /**
     * Null until initDriveService runs after a successful sign-in; every Drive action checks it
     * first.
     */
    private Drive driveService;
    /**
     * One worker thread runs every blocking Drive call, keeping network I/O off the main thread
     * and running upload, query, delete and restore one after another in the order they were
     * submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Requests the email plus the file and app-data Drive scopes; both the sign-in intent and the
     * client whose access unlinkAccount revokes are built from these options.
     */
    protected GoogleSignInOptions buildSignInOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .build();
    }

    /**
     * The sign-in screen is skipped only when a last account exists, holds both scopes and has an
     * email; for example, an account that granted only the file scope still gets the sign-in
     * intent. Request code 0 is the value onActivityResult handles.
     */
    protected void checkSignIn() {
        Set<Scope> scopes = new HashSet<>(2);
        scopes.add(new Scope(DriveScopes.DRIVE_FILE));
        scopes.add(new Scope(DriveScopes.DRIVE_APPDATA));

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(scopes)
                && signInAccount.getEmail() != null) {
            // Account exists and permissions have been granted, initialize drive services
            initDriveService(signInAccount);
        } else {
            //noinspection ConstantConditions
            startActivityForResult(GoogleSignIn.getClient(this, buildSignInOptions()).getSignInIntent(),
                    0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_backup, menu);
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 0, from checkSignIn, gets special handling; other codes go straight to
        // super.
        switch (requestCode) {
            case 0:
                // A cancelled sign-in closes the activity, because every Drive action needs the
                // client; the return also skips the call to super for this case.
                if (resultCode == Activity.RESULT_OK) {
                    // User successfully signs in via Google Sign-in
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // RESULT_OK can still carry a failed task, so success is checked again before
                    // getResult, which would throw on a failed task.
                    if (task.isSuccessful()) {
                        initDriveService(task.getResult());
                    } else {
                        Log.e(TAG, "Sign-in failed.");
                        finish();
                    }
                } else {
                    // User rejected connecting to Google Drive
                    Log.e(TAG, "Sign-in failed.");
                    finish();
                    return;
                }
                break;
            default:
                break;
        }

        // More global activity result processing
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup style based on user preferences
        setTheme(PreferenceService.getInstance().getThemeResId());
        // Runs after setTheme so the layout is inflated with the user's chosen theme.
        setContentView(R.layout.activity_backup);
        // Fills the @BindView fields; everything below uses them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        adapter = new DriveFileArrayAdapter(this);
        mListView.setAdapter(adapter);

        preferenceService = PreferenceService.getInstance();

        setupListeners();

        // Setup back navigation button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs last because an already signed-in account goes straight to initDriveService, which
        // uses the adapter and progress bar set up above.
        checkSignIn();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each handled item returns true to consume the event; unlink and delete only open
        // confirmation dialogs, while home closes the activity.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.action_unlink_account:
                confirmUnlink();
                return true;
            case R.id.action_delete_backups:
                confirmDeleteBackups();
                return true;
            case android.R.id.home:
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void logError(String message, Throwable e) {
        Log.e(TAG, message + ":" + e.getMessage());
    }

    /**
     * Handler to start the backup of all routes.
     *
     * @param routes all routes to backup
     */
    public void startBackup(final List<Route> routes) {
        // An empty list only shows a toast and uploads nothing.
        if (routes.size() == 0) {
            // no routes to backup
            showToast("No routes to backup");
        } else {
            showToast("Creating Backup...");
            uploadBackup(routes);
        }
    }

    /**
     * Handler for successful restore of backup file.
     */
    public void onRestoreSuccess() {
        showToast("Backup successfully restored!");

        // Remove first-time user indicator, if it is set
        if (preferenceService.isFirstTimeUser()) {
            preferenceService.setFirstTimeUser(false);
        }
    }

    /**
     * Perform backup of routes to file.
     *
     * @param routes all existing routes
     */
    private void uploadBackup(final List<Route> routes) {
        final ObjectMapper mapper = new ObjectMapper();

        // Does nothing when Drive is not ready or there are no routes.
        if (driveService != null && routes != null && routes.size() > 0) {
            // createBackupFile runs on the worker thread; the listeners run on the main thread and
            // are tied to this activity, so they are removed when it stops.
            Task<String> createTask = Tasks.call(executor, () -> createBackupFile(routes, mapper));
            createTask.addOnSuccessListener(this, this::onUploadSuccess)
                    .addOnFailureListener(this, this::onUploadFailure);
        }
    }

    /**
     * Perform deletion of all backups
     */
    private void deleteAllBackups() {
        if (driveService != null) {
            Log.d(TAG, "Performing bulk delete");
            // Listing and deleting are chained on the same executor; if the listing fails,
            // getResult inside deleteAllFiles throws, so deleteTask fails and onBulkDeleteFailure
            // reports it.
            Task<FileList> queryTask = Tasks.call(executor, this::listAppDataFiles);
            Task<Void> deleteTask = queryTask.continueWith(executor, this::deleteAllFiles);
            deleteTask.addOnSuccessListener(this, this::onBulkDeleteSuccess)
                    .addOnFailureListener(this, this::onBulkDeleteFailure);
        }
    }

    /**
     * Perform reloading of existing backups.
     */
    private void loadBackups() {
        if (driveService != null) {
            Log.d(TAG, "Querying for backups");
            // Both showBackupList and onQueryFailure hide this progress bar again.
            showProgress();
            final Task<FileList> queryTask =
                    Tasks.call(executor, this::queryBackupFiles);
            queryTask.addOnSuccessListener(this, this::showBackupList)
                    .addOnFailureListener(this, this::onQueryFailure);
        }
    }

    /**
     * Perform restoration of selected backup.
     *
     * @param file the drive file to perform the restore from
     */
    private void restoreBackup(final File file) {
        Log.d(TAG, "Performing restore from: " + file.getName());
        if (driveService != null) {
            final ObjectMapper mapper = new ObjectMapper();
            // Only failures are reported here; restoreFromFile itself passes the parsed routes to
            // the presenter.
            final Task<Void> restoreTask = Tasks.call(
                    executor,
                    () -> restoreFromFile(file, mapper));

            restoreTask.addOnFailureListener(this, this::onRestoreFailure);
        }
    }

    private void unlinkAccount() {
        // Revokes this app's granted access; onUnlinkComplete closes the activity when that
        // succeeds.
        GoogleSignIn.getClient(this, buildSignInOptions())
                .revokeAccess()
                .addOnCompleteListener(this::onUnlinkComplete);
    }

    /**
     * Setup any necessary listeners.
     */
    private void setupListeners() {
        // Setup button listeners
        mButtonBackup.setOnClickListener(this::onBackupClick);

        // Setup file listings item listener
        mListView.setOnItemClickListener(this::onFileItemClick);
    }

    /**
     * Initialize the Drive API Service.
     *
     * @param account the Google Sign-in account
     */
    private void initDriveService(GoogleSignInAccount account) {
        Log.d(TAG, "Signed in as " + account.getEmail());

        // The credential asks for the same two scopes that checkSignIn requires, and is bound to
        // the signed-in account.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                this,
                Arrays.asList(DriveScopes.DRIVE_FILE, DriveScopes.DRIVE_APPDATA));

        credential.setSelectedAccount(account.getAccount());

        // Builds the client from a root URL and the app name, both read from string resources.
        driveService = new Drive.Builder(
                new NetHttpTransport(),
                new GsonFactory(),
                credential)
                .setRootUrl(getResources().getString(R.string.drive_root_url))
                .setApplicationName(getResources().getString(R.string.app_name))
                .build();

        // Loads the backup list now that the client exists.
        refreshBackups();
    }

    /**
     * Create backup file.
     *
     * @param routes existing routes
     * @param mapper ObjectMapper to perform the JSON processing
     * @return file ID of new backup file
     * @throws Exception if errors occur during upload
     */
    private String createBackupFile(List<Route> routes, ObjectMapper mapper) throws Exception {
        // The description is the current date and time in the default locale format; for example,
        // 3 routes give the name "Cloud Backup - 3 Route(s)" with that timestamp as the
        // description.
        String description = DateFormat
                .getDateTimeInstance()
                .format(new Date());

        // The appDataFolder parent puts the file in the app's hidden Drive space, the same space
        // that listAppDataFiles and queryBackupFiles search.
        File metadata = new File()
                .setParents(Collections.singletonList("appDataFolder"))
                .setMimeType("application/json")
                .setName("Cloud Backup - " + routes.size() + " Route(s)")
                .setDescription(description)
                .setStarred(true);

        // The content is the whole route list written in memory as one JSON array, the List<Route>
        // shape that restoreFromFile reads back.
        InputStream inputStream = new ByteArrayInputStream(mapper.writeValueAsBytes(routes));
        InputStreamContent mediaContent = new InputStreamContent(
                "application/json", inputStream);

        // A blocking call that uploads metadata and content together; it runs on the executor
        // thread.
        File file = driveService.files().create(metadata, mediaContent).execute();

        // A null result becomes an IOException, so the task fails and onUploadFailure reports it.
        if (file == null) {
            throw new IOException("Null result when requesting file creation.");
        }

        return file.getId();
    }

    /**
     * Retrieve list of all available files.
     *
     * @return the resulting list from the operation
     * @throws Exception if errors occur during querying
     */
    private FileList listAppDataFiles() throws Exception {
        // Uses the default fields and order, which still include the file ids that deleteAllFiles
        // needs.
        return driveService.files().list()
                .setSpaces("appDataFolder")
                .execute();
    }

    /**
     * Query for all available backups.
     *
     * @return {@link FileList} containing available files
     * @throws Exception if errors occur during querying
     */
    private FileList queryBackupFiles() throws Exception {
        // Asks for every metadata field, sorted newest first, so the latest backup sits at the top
        // of the list.
        return driveService.files().list()
                .setSpaces("appDataFolder")
                .setFields("*")
                .setOrderBy("createdTime desc")
                .execute();
    }

    /**
     * Reloads the list; initDriveService calls it once the client is built.
     */
    protected void refreshBackups() {
        loadBackups();
    }

    /**
     * Continuation for deleteAllBackups that deletes the listed files one at a time; a failing
     * delete throws, leaves the remaining files in place and fails the task. It returns null only
     * to fit the Void result type.
     */
    private Void deleteAllFiles(Task<FileList> task) throws Exception {
        FileList results = task.getResult();

        // A null listing deletes nothing and still counts as success.
        if (results != null) {
            for (File file : results.getFiles()) {
                Log.d(TAG, "Deleting file: " + file.getId());
                driveService.files().delete(file.getId()).execute();
            }
        }

        return null;
    }

    /**
     * Read and restore contents from the given backup file.
     *
     * @param file the file from which to read
     * @param mapper object mapper to use
     * @return null
     * @throws Exception if errors occur when loading from backup file
     */
    private Void restoreFromFile(File file, ObjectMapper mapper)
            throws Exception {
        // Read raw contents from backup file
        try (InputStream inputStream = driveService.files()
                .get(file.getId())
                .executeMediaAsInputStream()) {
            // Parses the whole download as a JSON array of routes, the format createBackupFile
            // writes; try-with-resources closes the stream even when parsing throws.
            final List<Route> results =
                    mapper.readValue(inputStream, new TypeReference<List<Route>>() {});

            // Restore the routes through the presenter
            getPresenter().setRoutes(results);
        }

        return null;
    }

    /**
     * Reloads so the list shows the emptied folder.
     */
    private void onBulkDeleteSuccess(Void aVoid) {
        showToast("All backups deleted");
        loadBackups();
    }

    private void onBulkDeleteFailure(Exception e) {
        Log.e(TAG, "Error deleting files", e);
        showToast("Error deleting backups");
    }

    /**
     * Reloads so the new backup appears first in the newest-first list.
     */
    private void onUploadSuccess(String fileId) {
        showToast("Backup created!");
        loadBackups();
    }

    private void onUploadFailure(Exception e) {
        Log.e(TAG, "Unable to create file", e);
        showToast("Error creating file!");
    }

    /**
     * clear runs before addAll, so each reload replaces the rows instead of appending to them.
     */
    private void showBackupList(FileList result) {
        final List<File> files = result.getFiles();
        adapter.clear();
        adapter.addAll(files);
        hideProgress();
    }

    /**
     * The progress bar is hidden here as well, so a failed query never leaves it spinning.
     */
    private void onQueryFailure(Exception e) {
        Log.e(TAG, "Unable to query backups.", e);
        showToast("Error retrieving backups");
        hideProgress();
    }

    private void onRestoreFailure(Exception e) {
        Log.e(TAG, "Unable to read contents", e);
        showToast("Unable to restore backup");
    }

    /**
     * On failure the message falls back to "unknown" when the task carries no exception, and the
     * activity stays open.
     */
    private void onUnlinkComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            showToast("Account has been unlinked");
            finish();
        } else {
            Exception exception = task.getException();
            showToast("Error occurred when unlinking account: " + (exception != null
                    ? exception.getMessage()
                    : "unknown"));
        }
    }

    /**
     * position indexes the adapter's current rows; a null item is ignored.
     */
    private void onFileItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = adapter.getItem(position);

        if (file != null) {
            Log.d(TAG, "File has been selected: " + file);
            confirmRestore(file);
        }
    }

    /**
     * The negative button has no listener, so it just closes the dialog.
     */
    protected void confirmDeleteBackups() {
        new AlertDialog.Builder(this)
                .setTitle("Delete Backups")
                .setMessage("Are you sure to delete all backups?")
                .setPositiveButton(android.R.string.yes, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * The lambda captures the tapped file, because the dialog callback passes only the dialog and
     * the button index.
     */
    protected void confirmRestore(final File file) {
        new AlertDialog.Builder(this)
                .setTitle("Restore Backup")
                .setMessage("Are you sure to restore backup? All existing routes will be deleted.")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onRestoreConfirmed(file, dialog, which))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    protected void confirmUnlink() {
        new AlertDialog.Builder(this)
                .setTitle("Unlink Account")
                .setMessage("Are you sure to unlink connected account?")
                .setPositiveButton(android.R.string.yes, this::onUnlinkConfirmed)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the presenter for the routes; nothing is uploaded here.
     */
    private void onBackupClick(View v) {
        // Start backup process
        getPresenter().requestRoutes();
    }

    private void onDeleteConfirmed(final DialogInterface dialog, int which) {
        deleteAllBackups();
    }

    /**
     * Ignores the dialog and button index and restores the captured file.
     */
    private void onRestoreConfirmed(final File file,
                                    final DialogInterface dialog,
                                    final int which) {
        restoreBackup(file);
    }

    private void onUnlinkConfirmed(final DialogInterface dialog,
                                   final int which) {
        unlinkAccount();
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
}
