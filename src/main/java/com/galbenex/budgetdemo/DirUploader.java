/*
 * Uploads database files from a local directory to Dropbox one at a time through FileUploader
 * tasks, reporting outcomes with toasts. uploadDir stores the client, context and paths, collects
 * every file below the source directory into mFiles, and calls startNext, which starts one upload.
 * Each task reports to mObserver, which calls startNext again until no path matches.
 */
package com.galbenex.budgetdemo;

import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;
import com.galbenex.budgetdemo.db.dropbox.DropBoxLogin;

import java.io.File;
import java.util.Vector;

public class DirUploader {
	private DbxClientV2 mApi; 
	private Vector <String> mFiles = new Vector<String>();
	private FileUploader mUploader;
	private DropBoxLogin mContext;
	private String mPath;
	private String mDBPath;
	public static Boolean sDeletedDBDir = false;
	public interface FileUploadObserver{
		public void OnUploadFinished( boolean success );
	}
	
	/**
	 * Walks depth-first, adding absolute paths; a directory that cannot be read is added as an
	 * entry instead of being walked.
	 */
	public void getAllFiles( String path ){
		 File file = new File ( path );
		 if( !file.exists() ) return;

		 for( File f : file.listFiles() ){
			if( f.isDirectory() && f.canRead() ){
				getAllFiles( f.getAbsolutePath() );
			} else {
				mFiles.add( f.getAbsolutePath() );
			}
		 }
	}
	
	private void startNext(){
		if( mFiles.size()> 0 ){
			for( int i =0; i<mFiles.size(); i++ ){
				// Only paths containing mPath + "budget.db" are uploaded, one per call. Other
				// collected paths are dropped once no matching path remains.
				if( mFiles.elementAt(i).contains(mPath+"budget.db") ){
					String path = mFiles.elementAt(i);
					mFiles.remove(i);
					File file = new File( path );
					// The remote folder is mDBPath plus the path relative to mPath, minus the file
					// name, e.g. mPath /a/src/, mDBPath /db and /a/src/budget.db-journal give /db.
					String parentPath = mDBPath + path.replace(mPath, "");
					parentPath = parentPath.substring( 0, parentPath.length()-file.getName().length() );
					mUploader= new FileUploader( mContext, mApi, parentPath, file, mObserver  );
					mUploader.execute();
					return;
				}
			}
		}
		mFiles.clear();
		Toast.makeText( mContext, mContext.getResources().getString(R.string.completed), Toast.LENGTH_LONG).show();
		return;
	}
	FileUploadObserver mObserver = new FileUploadObserver() {
			public void OnUploadFinished(boolean success) {
				// A failure stops the chain and leaves the unsent paths in mFiles.
				if( !success ){
					Toast.makeText( mContext, "Upload failed", Toast.LENGTH_LONG ).show();
					return;
				}
				if( mFiles.size() == 0 ){			
					Toast.makeText( mContext, mContext.getResources().getString(R.string.completed), Toast.LENGTH_LONG).show();
					return;
				}
				startNext();
			}
		};
	public void uploadDir( DropBoxLogin context, DbxClientV2 api, String dbLocalPath, String srclocalPath ) {
		sDeletedDBDir = false;
		mApi = api;
		mContext = context;
		mPath = srclocalPath;
		mDBPath = dbLocalPath;	

		getAllFiles( mPath );
		if(mFiles.size() == 0 ){
			Toast.makeText(mContext, "No file in target directory", Toast.LENGTH_LONG ).show();
			return;
		}
		startNext();
	}
}
