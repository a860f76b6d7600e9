/*
 * Keeps the current user entity and token in memory and persists the username, password and user
 * type as strings through GalvaFenSharedPUtils. setApplication must be called before any save or
 * get method, because every persisted access passes application as the context. A non-null
 * saveUserEntity also stores the name and type and posts the entity on EventBus.
 */
package com.galvafen.sdk.core.manager;

import android.app.Application;

import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.model.bean.UserType;
import com.galvafen.sdk.p.entity.UserEntity;

public class UserManager {
    /**
     * volatile plus the second null check inside the lock ensures only one instance is published
     * across threads.
     */
    private static volatile UserManager instance = null;

    private UserEntity userEntity;
    private String userToken;

    private Application application;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }


    /**
     * A non-null entity drives the persisted name and type from its UserExtend and posts a change
     * event; null only clears memory.
     */
    public void saveUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
        if (userEntity != null) {
            saveUsername(getUserExtend().getUserName());
            saveUserType(getUserExtend().getUserType());
            notifyUserChanged();
        }
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * Throws NullPointerException when no entity is held; check hasUserEntity first.
     */
    public UserEntity.UserExtend getUserExtend() {
        return userEntity.getUserExtend();
    }

    public void setUserExtend(UserEntity.UserExtend userExtend) {
        userEntity.setUserExtend(userExtend);
    }

    public void saveUsername(String username) {
        GalvaFenSharedPUtils.putString(application, "galvafen_key_username", username);
    }

    public String getUsername() {
        return GalvaFenSharedPUtils.getString(application, "galvafen_key_username", "");
    }

    public void notifyUserChanged() {
        EventBus.getInstance().post(UserEntity.class, userEntity);
    }

    public void savePassword(String password) {
        GalvaFenSharedPUtils.putString(application, "galvafen_key_password", password);
    }

    public String getPassword() {
        return GalvaFenSharedPUtils.getString(application, "galvafen_key_password", "");
    }

    /**
     * Maps 1 to NORMAL when an entity is held and isBind is 1, otherwise GUEST. Maps 0 to NORMAL
     * and any other value, such as -1 from logout, to UN_LOGIN.
     */
    public void saveUserType(int userType) {
        if (userType == 1) {
            if (userEntity != null && getUserExtend().getIsBind() == 1) {
                GalvaFenSharedPUtils.putString(application, "galvafen:user:type:new", UserType.NORMAL.name());
            } else {
                GalvaFenSharedPUtils.putString(application, "galvafen:user:type:new", UserType.GUEST.name());
            }
        } else if (userType == 0) {
            GalvaFenSharedPUtils.putString(application, "galvafen:user:type:new", UserType.NORMAL.name());
        } else {
            GalvaFenSharedPUtils.putString(application, "galvafen:user:type:new", UserType.UN_LOGIN.name());
        }
    }

    public UserType getUserType() {
        String typeName = GalvaFenSharedPUtils.getString(application, "galvafen:user:type:new", "");

        // An empty value means UN_LOGIN; a stored name that is not a UserType constant makes
        // valueOf throw IllegalArgumentException.
        return StringUtils.isEmpty(typeName) ? UserType.UN_LOGIN : UserType.valueOf(typeName);
    }

    public boolean hasUserEntity() {
        return userEntity != null;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
