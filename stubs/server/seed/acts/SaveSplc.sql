-- 审批管理: keeps the company's approval flow of kind type (the screen sends all its role lists)
insert or replace into Splc (comid, type, cshenhe, cbaobei, fshenhe, fbaobei, gshenhe, gbaobei, hshenhe, hbaobei)
    values (:companyid, :type, :cshenhe, :cbaobei, :fshenhe, :fbaobei, :gshenhe, :gbaobei, :hshenhe, :hbaobei)
