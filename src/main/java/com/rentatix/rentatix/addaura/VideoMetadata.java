/*
 * Holds one video's metadata as filled in by Jackson from JSON, plus a bitmap thumbnail that is
 * set separately.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;

import com.rentatix.rentatix.interfaces.BaseListener;

import org.codehaus.jackson.annotate.JsonSetter;

/**
 * POJO to store video metadata read from JSON.
 */
public final class VideoMetadata extends BaseListener {

  private String name;
  private String videoUrl;
  private Bitmap thumbnail;
  private String thumbnailUrl;
  private String description;

  public String getName() {
    return name;
  }

  /**
   * The JSON keys differ from the field names: "image" fills thumbnailUrl and "url" fills
   * videoUrl, while "name" and "description" match.
   */
  @JsonSetter("name")
  public void setName(String name) {
    this.name = name;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  @JsonSetter("image")
  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  @JsonSetter("url")
  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public Bitmap getThumbnail() {
    return thumbnail;
  }

  /**
   * This setter has no JSON annotation, so the bitmap is never filled by the JSON mapping and must
   * be set by code.
   */
  public void setThumbnail(Bitmap thumbnail) {
    this.thumbnail = thumbnail;
  }

  @JsonSetter("description")
  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
