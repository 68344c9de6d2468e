/*
 * A Runnable that replays a scripted sequence of RCS listener callbacks, chosen by aid, using the
 * ids and text given to its constructor. Each run fetches the current listener from
 * JuiceInterface, and nothing happens when the listener is null or aid is outside 0 to 6.
 */
package com.vallelia.android.juiceinterface;

public class MyThread implements Runnable
{

    /**
     * run reads these public fields when it executes, so values changed before it starts are the
     * ones used.
     */
    public int aid, aAppId;
    public String aContactId;
    public String aMsgId;
    public String aReplyMsgId;
    public String aText;
    public String aFileHttpXml;
    public String aAppData;
    public String aSipInstId;


    public MyThread(int aid, int aAppId, String aContactId, String aMsgId,
			String aReplyMsgId, String aText, String aFileHttpXml,
			String aAppData, String aSipInstId) {
		super();
		this.aid = aid;
		this.aAppId = aAppId;
		this.aContactId = aContactId;
		this.aMsgId = aMsgId;
		this.aReplyMsgId = aReplyMsgId;
		this.aText = aText;
		this.aFileHttpXml = aFileHttpXml;
		this.aAppData = aAppData;
		this.aSipInstId = aSipInstId;
	}


	// Simulates RCS events for the action selected by aid
	@Override
    public void run()
    {
		JuiceRcsEventListener lRcsEvtLstnr = JuiceInterface.getRcsEvtListnr();
		// One status object is reused and mutated between callbacks, so a listener that keeps the
		// reference sees it change to the later status.
		ImDeliveryStatus mImdeliveryStatus = new ImDeliveryStatus();
    	switch(aid)
    	{
    	// Sends message delivery statuses 0, 2 and 3 in that order, then delivers aText as a new
    	// incoming message.
    	case 0:
    		if(lRcsEvtLstnr != null)
    		{
    			mImdeliveryStatus.setImDeliveryStatus(0);
    			lRcsEvtLstnr.On1To1MessageDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    			mImdeliveryStatus.setImDeliveryStatus(2);
    			lRcsEvtLstnr.On1To1MessageDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    			mImdeliveryStatus.setImDeliveryStatus(3);
    			lRcsEvtLstnr.On1To1MessageDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    			lRcsEvtLstnr.On1To1NewMessageRecieved(aAppId, aMsgId, aReplyMsgId, aContactId, aText, aSipInstId, true);
    		}
    		break;
    	// Sends file delivery statuses 0 and 2, then reports a new incoming file described by a
    	// fixed FileInfo.
    	case 1:
    		if(lRcsEvtLstnr != null)
    		{
    			mImdeliveryStatus.setImDeliveryStatus(0);
    			lRcsEvtLstnr.On1To1FTDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    			mImdeliveryStatus.setImDeliveryStatus(2);
    			lRcsEvtLstnr.On1To1FTDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    			FileInfo fInfo = new FileInfo("IMG-20210826-WA0012.jpg",109887L,"image/jpg","https://ftcontentserver.example/wcas-cs/content/867e512b-b5fb-4bc7-9d46-0e1d06c125f5","2021-09-06T19:29+05:30");
    			FtInfo ftInfo = new FtInfo(fInfo, null);
    			lRcsEvtLstnr.On1To1NewFileRecieved(aAppId, aMsgId, aContactId, ftInfo, aSipInstId, true);

    		}
    		break;
    	// Cases 2 and 3 send only the single status 3, for a message and for a file respectively.
    	case 2:
    		if(lRcsEvtLstnr != null)
    		{
    			mImdeliveryStatus.setImDeliveryStatus(3);
				lRcsEvtLstnr.On1To1MessageDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    		}
    		break;
    	case 3:
    		if(lRcsEvtLstnr != null)
    		{
    			mImdeliveryStatus.setImDeliveryStatus(3);
				lRcsEvtLstnr.On1To1FTDeliveryStatus(aAppId, aContactId, aMsgId,
						mImdeliveryStatus);
    		}
    		break;
    	case 4:
    		if(lRcsEvtLstnr != null)
			{
    			lRcsEvtLstnr.On1To1ComposingEvent(aAppId, aContactId, true);
			}


    		break;
    	case 5:
    		if(lRcsEvtLstnr != null)
			{
				// Arguments follow the constructor's order, so IM, file transfer and geolocation
				// push are reported as supported and every other capability as false.
				RcsCapabilities RcsCapabilities = new RcsCapabilities(true, true, true, false, false, false, false, false, false, false);
				lRcsEvtLstnr.onRemoteCapabilitiesReceived(aAppId, aContactId, RcsCapabilities, aAppData);
			}

    		break;
            // Sends the same composing event as case 4.
            case 6:
                if(lRcsEvtLstnr != null)
                {
                    lRcsEvtLstnr.On1To1ComposingEvent(aAppId, aContactId, true);
                }
            break;
    	}

    }



}
