package com.vallelia.android.juiceinterface;

/**
 * Holds one codec entry: its numeric id, payload type, total and encoder bit rates, channel count,
 * and audio or video parameters. The MEDIA_CODEC_* values are private instance fields chained by
 * +1 from -1 (unknown). That gives OPUS = 0, AMR = 1, AMRWB = 3, VP8 = 5 and H264 720p landscape =
 * 11. Inserting one shifts every later id.
 */
public class CodecInfo {
	
    /* Codec identifier */
	private int codecName;

	/* Unknown codec */
	private int MEDIA_CODEC_UNKNOWN = -1;

	/* audio codec OPUS */
	private int MEDIA_CODEC_OPUS = MEDIA_CODEC_UNKNOWN+1;

	/* audio codec AMR */
	private int MEDIA_CODEC_AMR= MEDIA_CODEC_OPUS+1;

	/* audio codec AMR aligned */
	private int MEDIA_CODEC_AMR_ALIGNED = MEDIA_CODEC_AMR+1;

	/* audio codec AMRWB */
	private int MEDIA_CODEC_AMRWB = MEDIA_CODEC_AMR_ALIGNED+1;

	/* audio codec AMRWB aligned */
	private int MEDIA_CODEC_AMRWB_ALIGNED = MEDIA_CODEC_AMRWB+1;

	/* video codec VP8 */
	private int MEDIA_CODEC_VP8= MEDIA_CODEC_AMRWB_ALIGNED+1;

	/* video codec H264 QVGA portrait */
	private int MEDIA_CODEC_H264_QVGA_PORT = MEDIA_CODEC_VP8+1;

	/* video codec H264 QVGA landscape */
	private int MEDIA_CODEC_H264_QVGA_LAND=MEDIA_CODEC_H264_QVGA_PORT+1;

	/* video codec H264 VGA portrait */
	private int MEDIA_CODEC_H264_VGA_PORT = MEDIA_CODEC_H264_QVGA_LAND+1;

	/* video codec H264 VGA landscape */
	private int MEDIA_CODEC_H264_VGA_LAND = MEDIA_CODEC_H264_VGA_PORT+1;

	/* video codec H264 720p portrait */
	private int MEDIA_CODEC_H264_720P_PORT = MEDIA_CODEC_H264_VGA_LAND+1;

	/* video codec H264 720p landscape */
	private int MEDIA_CODEC_H264_720P_LAND= MEDIA_CODEC_H264_720P_PORT+1;

	/* Payload Type assigned to the codec */
	private int payloadType = 0;

	/* Total bit rate of the codec */
	public long bitRate = 0;	
	
	/* Bit rate configured to the encoder */
	public long encBitRate = 0;
	
	/* Number of channels  */
	public int mNumChannels = 0;
	
	/* Audio parameters are valid for audio codec only 	*/
	public AudioParams audioParams = null;

	/* Video parameters are valid for video codec only 	*/
	public VideoParams videoParams = null;
	
	
	/**
	 * Null audio or video params leave that field at its null default, so an entry normally
	 * carries only the kind it was given.
	 */
	public CodecInfo(int codecName, int payloadType, long bitRate,long encBitRate,int mNumChannels,AudioParams audioParams, VideoParams videoParams) {
		super();
		this.codecName = codecName;
		this.payloadType = payloadType;
		this.bitRate = bitRate;
		this.encBitRate = encBitRate;
		this.mNumChannels = mNumChannels;
		if(audioParams != null)
			this.setAudioParams(audioParams);
		if(videoParams != null)
			this.setVideoParams(videoParams);

	}
	/**
	 * Null unless audio params were passed in or set.
	 */
	public AudioParams getAudioParams() {
		return audioParams;
	}

	public long getBitRate() {
		return bitRate;
	}

	/**
	 * This is an int id, not a name; callers compare it against their own copies of the values
	 * above.
	 */
	public int getCodecName() {
		return codecName;
	}

	/**
	 * Encoder rate is kept apart from the total rate in getBitRate; neither is checked against the
	 * other.
	 */
	public long getEncoderBitRate() {
		return encBitRate;
	}

	public int getPayloadType() {
		return payloadType;
	}

	public VideoParams getVideoParams() {
		return videoParams;
	}
	
	public int getmNumChannels() {
		return mNumChannels;
	}
	public void setAudioParams(AudioParams audioParams) {
		this.audioParams = audioParams;
	}

	public void setBitRate(long bitRate) {
		this.bitRate = bitRate;
	}

	public void setCodecName(int codecName) {
		this.codecName = codecName;
	}
	
	public void setEncoderBitRate(long encBitRate) {
		this.encBitRate = encBitRate;
	}


	public void setPayloadType(int payloadType) {
		this.payloadType = payloadType;
	}
	
	public void setVideoParams(VideoParams videoParams) {
		this.videoParams = videoParams;
	}
	
	public void setmNumChannels(int mNumChannels) {
		this.mNumChannels = mNumChannels;
	}

}
