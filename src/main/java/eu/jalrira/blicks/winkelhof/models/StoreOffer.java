/*
 * Plain holder for a store offer's id, description, image, start date and store name; only id,
 * image and store name have accessors, and description and startDate are reached as public fields.
 */
package eu.jalrira.blicks.winkelhof.models;

public class StoreOffer {

	public String id;
	public String description;
	public String image;
	public String startDate;
	public String storename;
	
	
	
	//G
	public String getImage(){
		return image;
	}
	
	public String getID(){
		return id;
	}
	public String getStoreName(){
		return storename;
	}
	

	
	
	
	
	//S
	public void setStoreName(String name){
		storename = name;
	}
	public void setID(String id) {
		this.id = id;
	}
	
	public void setStoreImage(String image){
		this.image = image;
	}
	
	
}
