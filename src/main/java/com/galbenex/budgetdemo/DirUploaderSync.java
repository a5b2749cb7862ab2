/*
 * Uploads database files from a local directory to Dropbox one at a time with FileUploaderSync
 * tasks. It follows the same collect, match and chain steps as DirUploader but accepts any
 * Context.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.util.Vector;

public class DirUploaderSync {
	private DbxClientV2 mApi; 
	private Vector <String> mFiles = new Vector<String>();
	private FileUploaderSync mUploader;
	private Context mContext;
	private String mPath;
	private String mDBPath;
	public static Boolean sDeletedDBDir = false;
	public interface FileUploadObserver{
		public void OnUploadFinished( boolean success );
	}
	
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
	
	/**
	 * Unlike DirUploader, an empty list here shows nothing; when paths remain but none match, they
	 * are cleared and completion is toasted.
	 */
	private void startNext(){
		if( mFiles.size()> 0 ){
			for( int i =0; i<mFiles.size(); i++ ){
				if( mFiles.elementAt(i).contains(mPath+"budget.db") ){
					String path = mFiles.elementAt(i);
					mFiles.remove(i);
					File file = new File( path );
					// e.g. mPath /a/src/ and /a/src/budget.db give mDBPath followed by budget.db,
					// and cutting off the file name leaves mDBPath.
					String parentPath = mDBPath + path.replace(mPath, "");
					parentPath = parentPath.substring( 0, parentPath.length()-file.getName().length() );
					mUploader= new FileUploaderSync( mContext, mApi, parentPath, file, mObserver  );
					mUploader.execute();
					return;
				}
			}
			mFiles.clear();
			Toast.makeText( mContext, mContext.getResources().getString(R.string.completed), Toast.LENGTH_LONG).show();
		}
		return;
	}
	FileUploadObserver mObserver = new FileUploadObserver() {
			public void OnUploadFinished(boolean success) {
				if( !success ){
					// Clearing on failure matters because getAllFiles appends, so leftover paths
					// would be reused by a later uploadDir on this instance.
					mFiles.clear();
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
	public void uploadDir( Context context, DbxClientV2 api, String dbLocalPath, String srclocalPath ) {
		// Resets the shared static flag, then returns with a toast if the source directory holds
		// no files.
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
