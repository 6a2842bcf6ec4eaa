/*
 * Runs a camera screen that shows a live preview on a SurfaceView with a tattoo image over it. The
 * user picks the tattoo from a paged strip of four thumbnails, then scales, rotates and fades it
 * by holding touch buttons. A splash layout and a game layout swap visibility, and any intent
 * extras skip the splash. Saving takes a picture, decodes it at half size, rotates it (and mirrors
 * it for the front camera) into iv_screenshot under the tattoo, then writes the whole window as a
 * JPEG in a Tattoo folder on external storage, whose name fileName passes to the view and share
 * actions. The camera opens when the surface is created and is released when the surface is
 * destroyed or before the activity relaunches itself for a new photo or the other camera.
 */
package us.zenvivex.tattoo.gun.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PreviewCamera extends Activity implements SurfaceHolder.Callback{

	/**
	 * Set by startCameraPreview; stopCameraPreview releases it and sets it back to null.
	 */
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	ImageView iv_tattoo;
	ImageView iv_zoomIn, iv_zoomOut, iv_rotateLeft, iv_rotateRight, iv_alpha1, iv_alpha0;
	ImageView iv_screenshot;
	ImageView iv_tattooPreview1, iv_tattooPreview2, iv_tattooPreview3, iv_tattooPreview4;
	
	/**
	 * Value of the "usedCamera" extra, compared only with CAMERA_FACING_FRONT; any other value,
	 * including the default 0 when no extras arrive, opens the back camera.
	 */
	int usedCamera;
	
	RelativeLayout rl_splash;
	RelativeLayout rl_game;
	LinearLayout ll_saveDialog;
	
	SharedPreferences preferences;
	
	Porras_c porrasc;
	
	final private int FADE_TIME = 400;
	/**
	 * Becomes true only after setPreviewDisplay and startPreview both succeed; it keeps
	 * startCameraPreview from opening a second time and stopCameraPreview from releasing twice.
	 */
	boolean previewing = false;
	String fileName; // file name shared between save_click() and the save dialog actions
	
	/**
	 * Current page of the thumbnail strip, from 1 to TATTOO_MAX_STATE; page n shows drawables 4n-3
	 * to 4n, so 15 pages cover the 60 cases of getResourceId.
	 */
	int tattoo_state = 1;
	final int TATTOO_MAX_STATE = 15;
	
	/*Object to rate the app after some action*/
	CountDownTimer rateTimer; //to cancel it when going to other action like start new pic or new camera
	/**
	 * Read from the "show_rate" preference, default true; it decides whether splashButtonClick
	 * starts rateTimer.
	 */
	boolean show_rate;
	
    
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        setContentView(R.layout.main);
        
		final Bundle extras = getIntent().getExtras();
		// Extras decide two things: which camera opens and, below, whether the splash is skipped.
		if(extras !=null) usedCamera = extras.getInt("usedCamera");
        
        //Surface Preview
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);   
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this); 
        // Push buffers are the type a camera preview surface needed on early platform versions;
        // later versions set it themselves and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        //set the layouts
        rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
        rl_game = (RelativeLayout) findViewById(R.id.rl_game);

        
        iv_tattoo = (ImageView) findViewById(R.id.iv_tattoo);
        iv_tattooPreview1 = (ImageView) findViewById(R.id.iv_tattoo1);
        iv_tattooPreview2 = (ImageView) findViewById(R.id.iv_tattoo2);
        iv_tattooPreview3 = (ImageView) findViewById(R.id.iv_tattoo3);
        iv_tattooPreview4 = (ImageView) findViewById(R.id.iv_tattoo4);
        iv_rotateLeft = (ImageView) findViewById(R.id.iv_rotateLeft);
        iv_rotateRight = (ImageView) findViewById(R.id.iv_rotateRight);
        iv_zoomIn = (ImageView) findViewById(R.id.iv_zoomIn);
        iv_zoomOut = (ImageView) findViewById(R.id.iv_zoomOut);
        iv_alpha1 = (ImageView) findViewById(R.id.iv_alpha1);
        iv_alpha0 = (ImageView) findViewById(R.id.iv_alpha0);
        iv_screenshot = (ImageView) findViewById(R.id.iv_screenshot);
        ll_saveDialog = (LinearLayout) findViewById(R.id.ll_saveDialog);
        
        //Controles de posicion e intensidad del tatuaje:
        //Rotate Left
        iv_rotateLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                	rotateLeft_click();
                }
            	return true;
            }
        });
        //Rotate Right
        iv_rotateRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                	rotateRight_click();
                }
            	return true;
            }
        });
        //Zoom In
        iv_zoomIn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                	// X and Y change together by 0.01 per event, so the tattoo keeps its aspect
                	// ratio; from 1.0 about 100 events reach the upper limit of 2.
                	if (iv_tattoo.getScaleX()<2f) {
                		iv_tattoo.setScaleX(iv_tattoo.getScaleX()+0.01f);
                        iv_tattoo.setScaleY(iv_tattoo.getScaleY()+0.01f);
					}
                }
            	return true;
            }
        });
        //Zoom Out
        iv_zoomOut.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                	// Lower limit of 0.15, so the tattoo can shrink but never collapse to nothing
                	// or flip.
                	if (iv_tattoo.getScaleX()>0.15) {
                		iv_tattoo.setScaleX(iv_tattoo.getScaleX()-0.01f);
                        iv_tattoo.setScaleY(iv_tattoo.getScaleY()-0.01f);
					}
                }
            	return true;
            }
        });
        //alpha1
        iv_alpha1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                	// setAlpha is only reached on Honeycomb or later; each event adds 0.01 up to
                	// fully opaque at 1.
                	if (iv_tattoo.getAlpha()<1f && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                		iv_tattoo.setAlpha(iv_tattoo.getAlpha()+0.01f);
                	}
                }
            	return true;
            }
        });
        //alpha0
        iv_alpha0.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                	// Same stepping as above in the other direction, stopping once alpha reaches
                	// 0.
                	if (iv_tattoo.getAlpha()>0f && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                		iv_tattoo.setAlpha(iv_tattoo.getAlpha()-0.01f);
                	}
                }
            	return true;
            }
        });
        
        
        //id del contenedor donde se insertan los banners, popup, barras, dialogos
        porrasc = new Porras_c(this, R.id.relativeLayout_main); 
        // porrasc gets the activity and the main container id, then the banner view id.
        porrasc.ads_banner(R.id.adView);
        porrasc.showCookies();
        
        //preferences
        preferences = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        show_rate = preferences.getBoolean("show_rate", true); //show if this option is allowed or not excluded
        
        //Comprobacion para decidir la pantalla de inicio:
        if(extras!=null){
	        rl_splash.setVisibility(View.INVISIBLE);
	        rl_game.setVisibility(View.VISIBLE);
        }
        
    }//fin OnCreate
	
	
	/**
	 * Shows the game layout and asks porrasc for an interstitial. The timer's interval equals its
	 * total of 15000 ms, so it works as a single 15-second delay before rateApp(2); a new photo, a
	 * camera switch or onDestroy cancels it.
	 */
	public void splashButtonClick(View v){
		rl_splash.setVisibility(View.INVISIBLE);
		rl_game.setVisibility(View.VISIBLE);
		porrasc.ads_interstitial(false, 1);
		if (show_rate) { //rate app in 15 seconds of using another menu
			rateTimer = new  CountDownTimer(15000,15000) {
		    	 
		        public void onTick(long millisUntilFinished) {
		        	
		        }
		        public void onFinish() {
		        	porrasc.rateApp(2);
		        }
		     }.start();
		}
	}
	
	public void backToSplash(){
		// Only swaps layout visibility; the camera and rateTimer are left running.
		rl_splash.setVisibility(View.VISIBLE);
		rl_game.setVisibility(View.INVISIBLE);
	}
	
	@SuppressLint("NewApi")
	public void save_click(View v){
		// Runs later, when the camera delivers the JPEG, after the picture size below is set and
		// takePicture is called.
		Camera.PictureCallback mCall = new Camera.PictureCallback()
        {
	        public void onPictureTaken(byte[] data, Camera camera)
	        {
                try {
                	String folder_main = "Tattoo";
            		// Errors while making the folder are only printed; the method goes on and
            		// screenshot reports whether the file was written.
            		File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + folder_main); //the folder can be there already
            		if (!f.exists()) {
            			f.mkdir();
            		}
            		
				} 
                catch (Exception e) {
					e.printStackTrace();
				}
                BitmapFactory.Options option = new BitmapFactory.Options();
                // A sample size of 2 halves each side: a 4000x3000 picture decodes to 2000x1500, a
                // quarter of the memory.
                option.inSampleSize =2;
                Bitmap bmp = BitmapFactory.decodeByteArray(data,0,data.length,option);
                
                //transform the picture to the correct rotation and position:
                if (usedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                    
                    //First rotate and then flip
                    Matrix mat = new Matrix();
                    // Rotating 270 degrees turns a landscape 2000x1500 frame into a portrait
                    // 1500x2000 one; the horizontal flip after it makes the photo match the front
                    // preview, which the platform shows mirrored.
                    mat.postRotate(270);
                    Bitmap bmpRotate = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
                    
                    Matrix matrix = new Matrix(); 
                    matrix.preScale(-1.0f, 1.0f);
                    Bitmap mirroredBitmap = Bitmap.createBitmap(bmpRotate, 0, 0, bmpRotate.getWidth(), bmpRotate.getHeight(), matrix, false); 
                    iv_screenshot.setImageBitmap(mirroredBitmap); 
                    
				} 
                else {
					Matrix mat = new Matrix(); 
					// 90 degrees matches setDisplayOrientation(90) in startCameraPreview, so the
					// still matches the back camera's portrait preview.
					mat.postRotate(90);
	                Bitmap bmpRotate = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
	                iv_screenshot.setImageBitmap(bmpRotate); 
				}
                
                // The photo goes to the front first and the tattoo after it, so the tattoo stays
                // drawn above the photo when the window is captured.
                iv_screenshot.bringToFront();
                iv_tattoo.bringToFront();
                iv_screenshot.setVisibility(View.VISIBLE);
                
                //Obtenemos la fecha para usar de nombre
                SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                Date now = new Date();
                fileName= "image"+ formatter.format(now) +".jpg";
                // If the JPEG was not written, View and Share are hidden, as they would point at a
                // missing file.
                if (!screenshot(Environment.getExternalStorageDirectory().toString() +"/Tattoo/"+ fileName)) { //not written: say so and offer only a new photo
                	Toast.makeText(getApplicationContext(), "The photo could not be saved", Toast.LENGTH_LONG).show();
                	findViewById(R.id.bt_view).setVisibility(View.GONE);
                	findViewById(R.id.bt_share).setVisibility(View.GONE);
                }
                
                //Add a click on the image to stop that action and go to the screen
                iv_screenshot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                    	if (ll_saveDialog.getVisibility()!=View.VISIBLE) {
                        	ll_saveDialog.setVisibility(View.VISIBLE);
                        	ll_saveDialog.bringToFront();
                        	iv_screenshot.setOnTouchListener(null); //remove the listeners
						}
                        return false;
                    }
                });
	        }
	    };
	    
	    Camera.Parameters p = camera.getParameters();	   
	    // Keeps the size with the largest width; on equal widths the first stays. Sizes 640x480,
	    // 3264x2448 and 1920x1080 give 3264x2448.
	    List<Camera.Size> sizes = p.getSupportedPictureSizes(); //choose the max resolution of the camera
	    Camera.Size size = sizes.get(0);
	    for(int i=0;i<sizes.size();i++)
	    {
	    	if(sizes.get(i).width > size.width)
	    	size = sizes.get(i);
	    }
	    p.setPictureSize(size.width, size.height);
	    camera.setParameters(p);
	    //Launch the save:
	    camera.takePicture(null, null, mCall);

	}
	
	/* Procedimiento vinculado al pulsar el boton 'View' (Ver) */
	public void saveDialog_viewClick(View v){
		// Opens the file named by fileName, which save_click sets, in any app that handles image
		// views.
		Intent intent= new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);     
        File file = new File(Environment.getExternalStorageDirectory().toString() +"/Tattoo/"+fileName);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);
	}
	
	/* Procedimiento vinculado al pulsar el boton 'Share' (Compartir) */
	public void saveDialog_shareClick(View v){
    	// Sends the saved file as a stream with a line of text, through the system chooser.
    	Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() +"/Tattoo/"+fileName));
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Ultimate Tattoo Cam - market://details?id=us.zenvivex.tattoo.gun.camera");
        Intent chooserIntent = Intent.createChooser(shareIntent,"Share with..");
        startActivity(chooserIntent);
	}
	
	/* Procedimiento vinculado al pulsar el boton 'New' (Nueva Foto) */
	public void saveDialog_newClick(View v){
		// The camera is released before the relaunch so the new instance can open it. The same
		// intent is reused, so the same camera opens.
		if(rateTimer!=null) rateTimer.cancel(); //cancel the rate app time and skip the rate_app
		stopCameraPreview();
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	
	public void changeCamera_click(View v){
		if(rateTimer!=null) rateTimer.cancel(); //cancel the rate app time and skip the rate_app
		stopCameraPreview();
		Intent i = new Intent(getApplicationContext(), PreviewCamera.class);
        // Toggles between front and back; any value that is not front leads to front.
        int newCamera = 0;
        if (usedCamera==Camera.CameraInfo.CAMERA_FACING_FRONT) newCamera = Camera.CameraInfo.CAMERA_FACING_BACK; 
        else newCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
        i.putExtra("usedCamera", newCamera);
        startActivity(i); 
    	finish();
	}
	
	
	/* ---------------Screenshot code ---------------- */
	
	public boolean screenshot(String path) {

        // The root view's drawing cache is copied into a new bitmap before the cache is turned
        // off, because turning it off frees the cached bitmap. A SurfaceView's camera frames do
        // not appear in this cache, which is why the photo is shown in iv_screenshot first.
        View v1 = getWindow().getDecorView().getRootView();
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);

        File imageFile = new File(path);
        OutputStream fout;

        try {
           fout = new FileOutputStream(imageFile);
           // Quality 90 JPEG. The method returns compress's own result; a missing folder or write
           // error ends in false.
           boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);   
           fout.flush();
           fout.close();
           return saved;
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * Rotates about the origin with filtering; for 90 or 270 degrees the result swaps width and
	 * height.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    Matrix mtx = new Matrix();
	    mtx.postRotate(degree);
	    return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}
    
    //Para los Tattoos
    public void tattoo_click(View v){
    	ImageView i = (ImageView) v;
    	// Puts the tapped thumbnail's drawable on the overlay; scale, rotation and alpha stay as
    	// they were.
    	iv_tattoo.setImageDrawable(i.getDrawable());
    }
    
    @SuppressLint("NewApi")
	public void rotateLeft_click(){
    	// Two degrees per touch event, with no wrap, so the rotation value keeps growing past 360.
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) iv_tattoo.setRotation(iv_tattoo.getRotation()-2f);
    }
    @SuppressLint("NewApi")
    public void rotateRight_click(){
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) iv_tattoo.setRotation(iv_tattoo.getRotation()+2f);
    }
    
    public void arrowLeft_click(View v){
    	tattoo_state--;
    	// Wraps around: going left from page 1 gives page 15.
    	if (tattoo_state<1) tattoo_state = TATTOO_MAX_STATE;
    	refreshTattoos();
    }
    public void arrowRight_click(View v){
    	tattoo_state++;
    	// Wraps around: going right from page 15 gives page 1.
    	if (tattoo_state>TATTOO_MAX_STATE) tattoo_state = 1;
    	refreshTattoos();
    }
    
    public void refreshTattoos(){
        // Page 3 fills the four thumbnails with ids 9, 10, 11 and 12.
        iv_tattooPreview1.setImageResource(getResourceId((tattoo_state-1)*4+1));
        iv_tattooPreview2.setImageResource(getResourceId((tattoo_state-1)*4+2));
        iv_tattooPreview3.setImageResource(getResourceId((tattoo_state-1)*4+3));
        iv_tattooPreview4.setImageResource(getResourceId((tattoo_state-1)*4+4));
    }
    
    public int getResourceId(int i){
    	// Any number outside 1 to 60 falls to the default case and keeps t001.
    	int resourceId = R.drawable.t001;
    	switch (i) {
		case 1: resourceId = R.drawable.t001; break;
		case 2: resourceId = R.drawable.t002; break;
		case 3: resourceId = R.drawable.t003; break;
		case 4: resourceId = R.drawable.t004; break;
		case 5: resourceId = R.drawable.t005; break;
		case 6: resourceId = R.drawable.t006; break;
		case 7: resourceId = R.drawable.t007; break;
		case 8: resourceId = R.drawable.t008; break;
		case 9: resourceId = R.drawable.t009; break;
		case 10: resourceId = R.drawable.t010; break;
		case 11: resourceId = R.drawable.t011; break;
		case 12: resourceId = R.drawable.t012; break;
		case 13: resourceId = R.drawable.t013; break;
		case 14: resourceId = R.drawable.t014; break;
		case 15: resourceId = R.drawable.t015; break;
		case 16: resourceId = R.drawable.t016; break;
		case 17: resourceId = R.drawable.t017; break;
		case 18: resourceId = R.drawable.t018; break;
		case 19: resourceId = R.drawable.t019; break;
		case 20: resourceId = R.drawable.t020; break;
		case 21: resourceId = R.drawable.t021; break;
		case 22: resourceId = R.drawable.t022; break;
		case 23: resourceId = R.drawable.t023; break;
		case 24: resourceId = R.drawable.t024; break;
		case 25: resourceId = R.drawable.t025; break;
		case 26: resourceId = R.drawable.t026; break;
		case 27: resourceId = R.drawable.t027; break;
		case 28: resourceId = R.drawable.t028; break;
		case 29: resourceId = R.drawable.t029; break;
		case 30: resourceId = R.drawable.t030; break;
		case 31: resourceId = R.drawable.t031; break;
		case 32: resourceId = R.drawable.t032; break;
		case 33: resourceId = R.drawable.t033; break;
		case 34: resourceId = R.drawable.t034; break;
		case 35: resourceId = R.drawable.t035; break;
		case 36: resourceId = R.drawable.t036; break;
		case 37: resourceId = R.drawable.t037; break;
		case 38: resourceId = R.drawable.t038; break;
		case 39: resourceId = R.drawable.t039; break;
		case 40: resourceId = R.drawable.t040; break;
		case 41: resourceId = R.drawable.t041; break;
		case 42: resourceId = R.drawable.t042; break;
		case 43: resourceId = R.drawable.t043; break;
		case 44: resourceId = R.drawable.t044; break;
		case 45: resourceId = R.drawable.t045; break;
		case 46: resourceId = R.drawable.t046; break;
		case 47: resourceId = R.drawable.t047; break;
		case 48: resourceId = R.drawable.t048; break;
		case 49: resourceId = R.drawable.t049; break;
		case 50: resourceId = R.drawable.t050; break;
		case 51: resourceId = R.drawable.t051; break;
		case 52: resourceId = R.drawable.t052; break;
		case 53: resourceId = R.drawable.t053; break;
		case 54: resourceId = R.drawable.t054; break;
		case 55: resourceId = R.drawable.t055; break;
		case 56: resourceId = R.drawable.t056; break;
		case 57: resourceId = R.drawable.t057; break;
		case 58: resourceId = R.drawable.t058; break;
		case 59: resourceId = R.drawable.t059; break;
		case 60: resourceId = R.drawable.t060; break;
		default: break;
		}
		return resourceId;
    }
    
	
	
	/* -------------SurfaceView code----------------- */
	
	@Override
	//This is called immediately after the surface is first created. Implementations of this should start up whatever rendering code they desire. Note that only one thread can ever draw into a Surface, so you should not draw into the Surface here if your normal rendering will be in another thread.
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera opens only once the surface exists, since setPreviewDisplay needs a ready
		// holder.
		startCameraPreview();
	}
	
	@Override
	//This is called immediately before a surface is being destroyed. After returning from this call, you should no longer try to access this surface. If you have a rendering thread that directly accesses the surface, you must ensure that thread is no longer touching the Surface before returning from this function. 
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCameraPreview();
	}
	
	/**
	 * Nothing is done on size changes; the preview keeps the camera's current preview size.
	 */
	@Override
	//This is called immediately after any structural changes (format or size) have been made to the surface. You should at this point update the imagery in the surface. This method is always called at least once, after surfaceCreated. 	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	/* -------------Camera code------------------ */
	
	@Override
	public void onBackPressed(){
		// Three cases. Photo shown without dialog opens the dialog. Photo and dialog both shown
		// matches neither branch, so back does nothing. With no photo shown, back goes from the
		// game to the splash, and from the splash to the exit dialog and an interstitial.
		if (iv_screenshot.getVisibility()==View.VISIBLE && ll_saveDialog.getVisibility()!=View.VISIBLE) {
			ll_saveDialog.setVisibility(View.VISIBLE);
        	ll_saveDialog.bringToFront();
		}
		else if (iv_screenshot.getVisibility()!=View.VISIBLE || ll_saveDialog.getVisibility()!=View.VISIBLE) { //in normal game behavior
			if (rl_splash.getVisibility()==View.INVISIBLE) {
					backToSplash(); //not exit in the game
			}
			else {//also exit in splash
				porrasc.showExitDialog(600);
				porrasc.ads_interstitial(false, 2);
			}	
		}
	};
	
	public void startCameraPreview(){
		if(previewing==false){
			 // Opens the front camera only when usedCamera equals CAMERA_FACING_FRONT, otherwise
			 // the back one.
			 if(usedCamera==Camera.CameraInfo.CAMERA_FACING_FRONT ){
		        	camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				}
				
		        else {
		        	camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
		        }
			 // Turns the preview by 90 degrees for the portrait layout.
			 camera.setDisplayOrientation(90);
				
				//Anadir controles para evitar errores que paran la App
				if(camera != null) {
					//Controlar Excepcion
					try {
						camera.setPreviewDisplay(surfaceHolder);
						camera.startPreview();
						// Set only after both calls succeed; an IOException is printed and leaves
						// previewing false.
						previewing = true;
					} catch (IOException e) {
						e.printStackTrace();					
					}	
				}
		}
	}
	
	public void stopCameraPreview() {
		// Stops the preview before releasing the camera, then clears both fields so a later
		// startCameraPreview opens it anew.
		if (camera!=null && previewing==true) {
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		}
	}
	
	
	/* -------------Life Cycle Activity code-------------- */
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps rateApp from firing after the activity is gone; the camera is released
		// last.
		if(rateTimer!=null) rateTimer.cancel(); //cancel rate timer
		porrasc.finish();
		stopCameraPreview();
	}
	
	/*General Methods*/
	public String giveDate(){
		String date;
            Calendar cal = Calendar.getInstance();
            // Gives the full weekday name, short month, day and four-digit year in the device's
            // default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEEEEEEEEEEEEE, MMM d, yyyy");
            date = sdf.format(cal.getTime());
            return date;
      }
	
	boolean isUserApp(final ApplicationInfo ai) {
		// True only when neither flag is set; a preinstalled app that was updated carries
		// FLAG_UPDATED_SYSTEM_APP and so counts as not a user app.
		final int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
		return (ai.flags & mask) == 0;
		}
		
	
}
