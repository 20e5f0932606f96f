/* Stand-in for Component of Xperia Home's flix UI library, the base of all scene nodes (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

public class Component {
	private final Scene mScene;
	private float mX;
	private float mY;
	private float mZ;
	private float mWidth;
	private float mHeight;
	private float mRotationX;
	private float mRotationY;
	private float mRotationZ;

	public Component(Scene scene) {
		mScene = scene;
	}

	public Scene getScene() {
		return mScene;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}

	public void setX(float x) {
		mX = x;
	}

	public void setY(float y) {
		mY = y;
	}

	public void setZ(float z) {
		mZ = z;
	}

	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public void move(float dx, float dy) {
		mX += dx;
		mY += dy;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public void addChild(Component child) {
	}

	public void setOrder(float order) {
	}

	public void setVisible(boolean visible) {
	}

	public void setDescendantAlpha(float alpha) {
	}

	public void setScaling(float scaling) {
	}

	public void setRotation(float x, float y, float z) {
		mRotationX = x;
		mRotationY = y;
		mRotationZ = z;
	}
}
